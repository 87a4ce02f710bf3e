package com.ixranor.music.app.player.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.music.app.player.entity.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the album table.
 */
public final class AlbumDao {

	/**
	 * Returns the id of the album with the given name, or -1.
	 */
	public static int findIdByName(String name) {
		// -1 is returned both when no row matches and when no readable database was available.
		// AUTOINCREMENT ids start at 1, so -1 never equals a real id.
		int result = -1;
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT _id FROM album WHERE name=?", new String[] { name });
		if (null != cursor) {
			// Album names are not unique in the schema. With duplicates, only the first row the
			// cursor yields is used.
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Inserts an album.
	 */
	public static long insert(AlbumInfo albumInfo) {
		ContentValues values = new ContentValues();
		values.put("name", albumInfo.getName());
		values.put("picPath", albumInfo.getPicPath());
		// Returns the new row id, -1 if SQLite rejects the insert, or 0 if no writable database
		// could be obtained.
		return DatabaseProvider.getInstance().insert("album", values);
	}

	/**
	 * Returns all albums as {id, name, picPath} rows, sorted by name.
	 */
	public static List getAll() {
		List list = new ArrayList();
		// COLLATE LOCALIZED orders names by the device locale's collation, not by raw byte order.
		Cursor cursor = DatabaseProvider.getInstance().rawQueryNoArgs("SELECT * FROM album ORDER BY name COLLATE LOCALIZED ASC");
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String[] strings = new String[3];
				strings[0] = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				strings[1] = cursor.getString(cursor.getColumnIndex("name"));
				strings[2] = cursor.getString(cursor.getColumnIndex("picPath"));
				list.add(strings);
			}
			cursor.close();
		}
		return list;
	}

}
