package com.ixranor.music.app.player.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单映射层
 */
public final class PlayerListDao {

	/**
	 * 获取全部歌单信息
	 */
	public static List getAll() {
		List list = new ArrayList();
		// Newest playlists come first. The default playlist from onCreate moves to the end once
		// later ones exist.
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT * FROM playerList ORDER BY date DESC", null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				// playlists have no picPath; the row keeps the same three-entry shape as album rows
				String[] strings = new String[3];
				strings[0] = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				strings[1] = cursor.getString(cursor.getColumnIndex("name"));
				// Index 2 is always the empty string, never null.
				strings[2] = "";
				list.add(strings);
			}
			cursor.close();
		}
		return list;
	}

}
