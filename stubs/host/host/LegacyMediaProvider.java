// Part of the host under Robolectric: the media store of the Android the app targets (17), where
// an app registers an audio file by its path (_data) and flags it as ringtone, alarm or
// notification sound. Robolectric's own media provider is today's, which refuses _data.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class LegacyMediaProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The table, made on first use (most runs never touch the media store). */
	private synchronized SQLiteDatabase db() {
		if (db == null) {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE audio(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, mime_type TEXT,"
					+ " is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER, is_music INTEGER)");
		}
		return db;
	}

	private static String byId(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? "_id=" + last : selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db().query("audio", projection, byId(uri, selection), byId(uri, selection) == selection ? args : null,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, String.valueOf(db().insert("audio", null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db().update("audio", values, byId(uri, selection), byId(uri, selection) == selection ? args : null);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db().delete("audio", byId(uri, selection), byId(uri, selection) == selection ? args : null);
	}

	/**
	 * MediaStore.scanFile, which today's Intent calls on a camera's file output (EXTRA_OUTPUT) of an
	 * app targeting 17: the target-17 store leaves the file's own URI, so the photo lands in that file.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return "audio/mpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
		} finally {
			c.close();
		}
	}
}
