/*
 * Defines the local database schema. onCreate builds eight tables and seeds playerList with one
 * row dated at creation time. onUpgrade throws all stored data away by dropping each of those
 * eight tables and running onCreate again. SQLiteOpenHelper calls onCreate for a new database and
 * onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.ixranor.music.app.player.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of the local database; an upgrade drops and recreates them.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "mobilecontacts";
	/**
	 * Raising this value runs onUpgrade on existing databases, which erases every stored row.
	 */
	private static final int DATABASE_VERSION = 21;

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE album("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name NVARCHAR(100),"
				+ "picPath NVARCHAR(300)" + ")");

		db.execSQL("CREATE TABLE artist("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name NVARCHAR(100),"
				+ "picPath NVARCHAR(300)" + ")");

		// date holds milliseconds since the epoch; PlayerListDao sorts playlists by it, newest
		// first.
		db.execSQL("CREATE TABLE playerList("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name NVARCHAR(100),"
				+ "date INTEGER" + ")");

		// albumid and artistid hold _id values of the album and artist tables, but no foreign key
		// constraint is declared.
		db.execSQL("CREATE TABLE song("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "albumid INTEGER,"
				+ "artistid INTEGER,"
				+ "name NVARCHAR(100),"
				+ "displayName NVARCHAR(100),"
				+ "netUrl NVARCHAR(500)," + "durationTime INTEGER,"
				+ "size INTEGER," + "isLike INTEGER," + "lyricPath NVARCHAR(300),"
				+ "filePath NVARCHAR(300)," + "playerList NVARCHAR(500),"
				+ "isNet INTEGER," + "mimeType NVARCHAR(50)," + "isDownFinish INTEGER"
				+ ")");

		db.execSQL("CREATE TABLE downLoadInfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "url NVARCHAR(300),"
				+ "name NVARCHAR(300)," + "artist NVARCHAR(100)," + "album NVARCHAR(100),"
				+ "displayName NVARCHAR(100)," + "filePath NVARCHAR(300),"
				+ "mimeType NVARCHAR(100)," + "durationTime INTEGER,"
				+ "completeSize INTEGER," + "filesize INTEGER" + ")");

		// downLoadInfoId holds the _id of a downLoadInfo row; no constraint links them.
		db.execSQL("CREATE TABLE threadInfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "startPosition INTEGER,"
				+ "endPosition INTEGER," + "completeSize INTEGER,"
				+ "downLoadInfoId INTEGER" + ")");

		// statu is read as 0 for unread by MessageDao.countUnread, and MessageDao.markAsRead sets
		// it to 1.
		db.execSQL("CREATE TABLE messageList("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msg_type NVARCHAR(50),"
				+ "msgid NVARCHAR(100),"
				+ "title NVARCHAR(100),"
				+ "friend_id NVARCHAR(50),"
				+ "content NVARCHAR(300),"
				+ "statu INTEGER,"
				+ "createtime NVARCHAR(100)" + ")");

		// The timestamp is concatenated into the SQL as a long literal, so the seeded row carries
		// the moment the schema was built.
		db.execSQL("INSERT INTO playerList(name,date) VALUES('\u9ed8\u8ba4\u5217\u8868',"
				+ System.currentTimeMillis() + ")"); // default playlist
		// Unlike the other tables this one uses "if not exists", and isMusic defaults to 1 when an
		// insert leaves it out.
		db.execSQL("create table if not exists downloads( _id integer primary key autoincrement, musicId integer, name text, singer text, url text, picpath text, state integer, downsize text, totalsize text, etag text, supportpart integer, isMusic integer DEFAULT 1, netType text, isTask integer);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table created by onCreate must be dropped first, because onCreate's plain CREATE
		// TABLE statements fail on a table that still exists.
		db.execSQL("DROP TABLE IF EXISTS album");
		db.execSQL("DROP TABLE IF EXISTS artist");
		db.execSQL("DROP TABLE IF EXISTS playerList");
		db.execSQL("DROP TABLE IF EXISTS song");
		db.execSQL("DROP TABLE IF EXISTS threadInfo");
		db.execSQL("DROP TABLE IF EXISTS downLoadInfo");
		db.execSQL("DROP TABLE IF EXISTS messageList");
		db.execSQL("DROP TABLE IF EXISTS downloads");
		onCreate(db);

	}
}
