// Part of the host under Robolectric: Android's telephony provider answers
// content://mms-sms/threadID?recipient=... with the conversation id of those recipients (made on
// first use); SmsSender asks it (Telephony.Threads.getOrCreateThreadId) before it keeps a copy of a
// sent message. Robolectric has no such provider, so HostSetup hands this one in.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsThreadProvider extends ContentProvider {

	/** Conversation ids by their sorted recipients. */
	private final Map<String, Long> threads = new HashMap<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"threadID".equals(uri.getLastPathSegment())) {
			return null;
		}
		List<String> recipients = new ArrayList<>(uri.getQueryParameters("recipient"));
		Collections.sort(recipients);
		String key = String.join(",", recipients);
		Long id = threads.get(key);
		if (id == null) {
			id = threads.size() + 1L;
			threads.put(key, id);
		}
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
		cursor.addRow(new Object[] {id});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
