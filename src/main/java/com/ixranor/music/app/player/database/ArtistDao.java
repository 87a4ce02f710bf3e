package com.ixranor.music.app.player.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.music.app.player.entity.ArtistInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the artist table.
 */
public final class ArtistDao {

	/**
	 * Returns the id of the artist with the given name, or -1.
	 */
	public static int findIdByName(String name) {
		// -1 means no matching row or no readable database. Real ids from AUTOINCREMENT start at
		// 1.
		int result = -1;
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT _id FROM artist WHERE name=?", new String[] { name });
		if (null != cursor) {
			// Artist names carry no UNIQUE constraint. When several rows share a name, the first
			// row returned wins.
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Inserts an artist.
	 */
	public static long insert(ArtistInfo artistInfo) {
		ContentValues values = new ContentValues();
		values.put("name", artistInfo.getName());
		values.put("picPath", artistInfo.getPicPath());
		// Result is the new row id, -1 on a failed insert, or 0 when no writable database was
		// available.
		return DatabaseProvider.getInstance().insert("artist", values);
	}

	/**
	 * Returns all artists as {id, name, picPath} rows, sorted by name.
	 */
	public static List getAll() {
		List list = new ArrayList();
		// Null args behave the same as rawQueryNoArgs. The locale collation sorts names the way
		// the user's language expects.
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT * FROM artist ORDER BY name COLLATE LOCALIZED ASC", null);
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
