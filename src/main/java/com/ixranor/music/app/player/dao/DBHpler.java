/*
 * Defines a SQLiteOpenHelper for the file "musicknow.db". Its schema matches ContactDB's helper,
 * except that it has no downloads table. On first open, onCreate builds seven tables and seeds one
 * playlist row. onUpgrade throws all of them away and rebuilds them. It only runs once the version
 * passed to super is raised above the one stored in the file.
 */
package com.ixranor.music.app.player.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHpler extends SQLiteOpenHelper{

	public DBHpler(Context context) {
		// Version 1 means onCreate runs for a new file; onUpgrade stays unused until this number
		// is increased.
		super(context, "musicknow.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// album and artist share one layout: an autoincrement _id, a name of up to 100 characters
		// and an image path.
		db.execSQL("CREATE TABLE album("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR(100),"
				+ "picPath NVARCHAR(300)"
				+ ")");
		db.execSQL("CREATE TABLE artist("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR(100),"
				+ "picPath NVARCHAR(300)"
				+ ")");
		db.execSQL("CREATE TABLE playerList("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name NVARCHAR(100),"
				+ "date INTEGER"
				+ ")");
		// song refers to album and artist through albumid and artistid, but no foreign key is
		// declared, so SQLite does not check those ids.
		db.execSQL("CREATE TABLE song("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "albumid INTEGER,"
				+ "artistid INTEGER,"
				+ "name NVARCHAR(100),"
				+ "displayName NVARCHAR(100),"
				+ "netUrl NVARCHAR(500),"
				+ "durationTime INTEGER,"
				+ "size INTEGER,"
				+ "isLike INTEGER,"
				+ "lyricPath NVARCHAR(300),"
				+ "filePath NVARCHAR(300),"
				+ "playerList NVARCHAR(500),"
				+ "isNet INTEGER,"
				+ "mimeType NVARCHAR(50),"
				+ "isDownFinish INTEGER"
				+ ")");
		db.execSQL("CREATE TABLE downLoadInfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "url NVARCHAR(300),"
				+ "name NVARCHAR(300),"
				+ "artist NVARCHAR(100),"
				+ "album NVARCHAR(100),"
				+ "displayName NVARCHAR(100),"
				+ "filePath NVARCHAR(300),"
				+ "mimeType NVARCHAR(100),"
				+ "durationTime INTEGER,"
				+ "completeSize INTEGER,"
				+ "filesize INTEGER"
				+ ")");
		// threadInfo rows link to a downLoadInfo row only through downLoadInfoId, with no
		// constraint; deleting a download does not remove its thread rows.
		db.execSQL("CREATE TABLE threadInfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "startPosition INTEGER,"
				+ "endPosition INTEGER,"
				+ "completeSize INTEGER,"
				+ "downLoadInfoId INTEGER"
				+ ")");
		db.execSQL("CREATE TABLE messageList("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "msgid NVARCHAR(100),"
				+ "title NVARCHAR(100),"
				+ "content NVARCHAR(300),"
				+ "statu INTEGER,"
				+ "createtime NVARCHAR(100)"
				+ "" + ")");
		// Seeds one playlist with the creation time in milliseconds; its name is the only literal
		// string in the schema.
		db.execSQL("INSERT INTO playerList(name,date) VALUES('默认列表',"+System.currentTimeMillis()+")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops seven tables, every one that onCreate makes, so onCreate can then run its plain
		// CREATE TABLE statements without hitting existing tables; all stored rows are lost.
		db.execSQL("DROP TABLE IF EXISTS album");
		db.execSQL("DROP TABLE IF EXISTS artist");
		db.execSQL("DROP TABLE IF EXISTS playerList");
		db.execSQL("DROP TABLE IF EXISTS song");
		db.execSQL("DROP TABLE IF EXISTS threadInfo");
		db.execSQL("DROP TABLE IF EXISTS downLoadInfo");
		db.execSQL("DROP TABLE IF EXISTS messageList");
		onCreate(db);
	}
}
