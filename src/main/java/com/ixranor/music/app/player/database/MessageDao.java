/*
 * Reads and writes messageList rows through the shared MusicDatabase that DatabaseProvider
 * returns. Writes build ContentValues and return the new row id or the changed row count from
 * MusicDatabase. Reads run parameterised SQL and map each row to a MessageEntity by column name. A
 * statu of 0 counts as unread and markAsRead sets it to 1. Each method opens and closes its own
 * cursor, and the class holds no state.
 */
package com.ixranor.music.app.player.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.music.app.player.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the messageList table.
 */
public final class MessageDao {

	/**
	 * Returns the number of unread messages.
	 */
	public static int countUnread() {

		int size = 0;
		// Every column is selected only to count rows; the count is the cursor's row count.
		String sql = "select * from messageList where statu =0";

		Cursor cursor = DatabaseProvider.getInstance().rawQueryNoArgs(sql);
		if (cursor != null) {
			// With no cursor, because the database could not be opened, the count stays 0.
			size = cursor.getCount();
			cursor.close();
		}

		return size;
	}

	// update statu to 1
	public static int markAsRead(int id) {

		ContentValues cv = new ContentValues();
		cv.put("statu", Integer.valueOf(1));
		// Returns the number of rows changed, so 0 when no row has that id or the database could
		// not be opened; the long from MusicDatabase is cast to int.
		return (int) DatabaseProvider.getInstance().update("messageList", cv, "_id=?", new String[] { String.valueOf(id) });
	}

	public static int insert(MessageEntity m) {
		ContentValues cv = new ContentValues();
		cv.put("msg_type", m.getMsgType());
		cv.put("msgid", m.getMsgId());
		cv.put("title", m.getTitle());
		cv.put("friend_id", m.getFriendId());
		cv.put("content", m.getContent());
		cv.put("statu", Integer.valueOf(m.getStatus()));
		cv.put("createtime", m.getCreateTime());
		// Returns the new row id cast to int: SQLiteDatabase.insert gives -1 on failure, and
		// MusicDatabase gives 0 when no writable database was available.
		return (int) DatabaseProvider.getInstance().insert("messageList", cv);

	}

	/**
	 * Returns the messages of the given type, newest first, or null if the
	 * query failed.
	 */
	public static List queryByType(String type) {
		// A list is created only once a cursor exists, so an empty list means that no row matched.
		List result = null;
		String sql = "select * from messageList where msg_type=? order by _id desc";
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs(sql, new String[] { type });
		if (cursor != null) {
			result = new ArrayList();
			// Column indexes are looked up by name for each row, so the mapping does not depend on
			// column order.
			while (cursor.moveToNext()) {
				MessageEntity m = new MessageEntity();
				m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				m.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
				m.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
				m.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				m.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
				m.setContent(cursor.getString(cursor.getColumnIndex("content")));
				m.setStatus(cursor.getInt(cursor.getColumnIndex("statu")));
				m.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				result.add(m);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the messages of the given type, limited to the given friend when
	 * one is passed, newest first, or null if the query failed.
	 */
	public static List queryByTypeAndFriend(String type, String friend_id) {
		List result = null;
		String sql = "";
		String[] args;
		// The empty-string check comes first because "".equals(null) is false and cannot throw.
		// For example, ("a", null) and ("a", "") both bind one argument, while ("a", "7") binds
		// two and filters on friend_id as well.
		if ("".equals(friend_id) || friend_id == null) {
			sql = "select * from messageList where msg_type=? order by _id desc";
			args = new String[] { type };
		} else {
			sql = "select * from messageList where msg_type=? and friend_id=? order by _id desc";
			args = new String[] { type, friend_id };
		}
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs(sql, args);
		if (cursor != null) {
			result = new ArrayList();
			while (cursor.moveToNext()) {
				MessageEntity m = new MessageEntity();
				m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				m.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
				m.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
				m.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				m.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
				m.setContent(cursor.getString(cursor.getColumnIndex("content")));
				m.setStatus(cursor.getInt(cursor.getColumnIndex("statu")));
				m.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				result.add(m);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the newest message of the given type (and friend, when one is
	 * passed), or null if there is none.
	 */
	public static MessageEntity queryLatest(String type, String friend_id) {
		// Only the first row is read, and the descending _id order makes that the most recently
		// inserted match.
		MessageEntity m = null;
		String sql = "";
		String[] args;
		if ("".equals(friend_id) || friend_id == null) {
			sql = "select * from messageList where msg_type=? order by _id desc";
			args = new String[] { type };
		} else {
			sql = "select * from messageList where msg_type=? and friend_id=? order by _id desc";
			args = new String[] { type, friend_id };
		}
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs(sql, args);
		if (cursor != null) {
			// When nothing matches, moveToNext returns false and m stays null.
			if (cursor.moveToNext()) {
				m = new MessageEntity();
				m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				m.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
				m.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
				m.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				m.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
				m.setContent(cursor.getString(cursor.getColumnIndex("content")));
				m.setStatus(cursor.getInt(cursor.getColumnIndex("statu")));
				m.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
			}
			cursor.close();
		}
		return m;
	}

	/**
	 * Returns the messages of every type except the given one, newest first,
	 * or null if the query failed.
	 */
	public static List queryByOtherType(String type) {
		List result = null;
		// SQL != is never true against NULL, so rows whose msg_type is NULL are left out along
		// with rows of the given type.
		String sql = "select * from messageList where msg_type!=? order by _id desc";
		Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs(sql, new String[] { type });
		if (cursor != null) {
			result = new ArrayList();
			while (cursor.moveToNext()) {
				MessageEntity m = new MessageEntity();
				m.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				m.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
				m.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
				m.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				m.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
				m.setContent(cursor.getString(cursor.getColumnIndex("content")));
				m.setStatus(cursor.getInt(cursor.getColumnIndex("statu")));
				m.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				result.add(m);
			}
			cursor.close();
		}
		return result;
	}
}
