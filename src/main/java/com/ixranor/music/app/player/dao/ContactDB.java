/*
 * Opens and caches SQLite connections to the "mobilecontacts" database through a nested
 * SQLiteOpenHelper. On first use the helper creates the album, artist, playerList, song,
 * downLoadInfo, threadInfo, messageList and downloads tables. When the stored version is older
 * than DATABASE_VERSION, it drops them all and creates them again. The two getters open handles
 * lazily, cache them and reopen them once they are closed. close() discards the helper, and the
 * open methods build a new one on demand. Open failures are printed and swallowed, so a getter can
 * return null.
 */
package com.ixranor.music.app.player.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixranor.common.log.Logs;

public class ContactDB {
	private static final String TAG = "ContactDB";
	/** ----------------------------------------通用参数-----------------------------------------**/
	private static final String DATABASE_NAME = "mobilecontacts";
	/**
	 * Raising this value makes onUpgrade run on existing installs, which drops every table and all
	 * stored data.
	 */
	private static final int DATABASE_VERSION = 21;
	protected SQLiteDatabase readableDatabase;
	protected SQLiteDatabase writableDatabase;
	protected Context context;
	protected DatabaseHelper DBHelper = null;
	protected static final String FEEDBACK_DATABASE = "feedback";
	protected static final String PRIVACY_MESSAGE_DATABASE = "privacy_message";
	protected static final String PRIVACY_RECORD_DATABASE = "privacy_record";

	public ContactDB(Context context) {
		this.context = context;
		if (DBHelper == null) { // 数据库操作维护辅助类
			DBHelper = new DatabaseHelper(this.context);
		}
	}

	// 打开可写数据库
	private void openWritableDatabase() throws SQLException {
		// Any exception, including SQLException, is caught and printed, so the caller is not told
		// of a failure; the cached field keeps its old value, null or a closed handle.
		try {
			if (DBHelper == null) {
				DBHelper = new DatabaseHelper(this.context);
			}
			writableDatabase = DBHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 打开只读数据库
	private void openReadableDatabase() throws SQLException {
		try {
			if (DBHelper == null) {
				DBHelper = new DatabaseHelper(this.context);
			}
			readableDatabase = DBHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关闭数据库
	public void close() {
		try {
			// Once the helper is set to null, the next getter call builds a new one; calling
			// close() twice makes DBHelper.close() throw on null, which is only logged.
			DBHelper.close();
			DBHelper = null;
		} catch (Exception e) {
			Logs.i(TAG, "关闭数据库连接异常！", e);
		}
	}

	// 获取可写数据库
	public SQLiteDatabase getWritableDatabase() {
		// Reopens when nothing is cached or the cached handle was closed, for example by close()
		// or closeWritableDatabase(); otherwise every call returns the same handle.
		if (this.writableDatabase == null) {
			this.openWritableDatabase();
		} else if (!this.writableDatabase.isOpen()) {
			this.openWritableDatabase();
		}
		return this.writableDatabase;
	}

	// 获取只读数据库
	public SQLiteDatabase getReadableDatabase() {
		// Same lazy open-and-reopen rule as getWritableDatabase, applied to the read handle.
		if (this.readableDatabase == null) {
			this.openReadableDatabase();
		} else if (this.readableDatabase != null) {
			if (!this.readableDatabase.isOpen()) {
				this.openReadableDatabase();
			}
		}
		return this.readableDatabase;
	}

	// 关闭可写数据库
	public void closeWritableDatabase() {
		try {
			// Setting the field to null makes the next getWritableDatabase call open a new handle
			// instead of returning the closed one.
			if (this.writableDatabase != null) {
				this.writableDatabase.close();
				this.writableDatabase = null;
			}
		} catch (Exception e) {
			Logs.i(TAG, "关闭可写数据异常！", e);
		}
	}

	/**
	 * Run at the end of onCreate; isMusic is 1 for any insert that leaves it out.
	 */
	private static final String CREATE_SQL = "create table if not exists downloads("
            + " _id integer primary key autoincrement,"
            + " musicId integer,"
            + " name text,"
            + " singer text,"
            + " url text,"
            + " picpath text,"
            + " state integer,"
            + " downsize text,"
            + " totalsize text,"
            + " etag text,"
            + " supportpart integer,"
            + " isMusic integer DEFAULT 1,"
            + " netType text,"
            + " isTask integer"
            + ");";

	/***************************************************************************************************************
	 * 数据库操作辅助类
	 ***************************************************************************************************************/
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * 构造函数-创建一个数据库
		 */
		DatabaseHelper(Context context) {
			// SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file to
			// choose between onCreate and onUpgrade.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * 创建表
		 */
		public void onCreate(SQLiteDatabase db) {
			// Uses plain CREATE TABLE, which fails if a table already exists; onUpgrade relies on
			// dropping every table before it calls this method.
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
			db.execSQL("CREATE TABLE threadInfo("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "startPosition INTEGER,"
					+ "endPosition INTEGER,"
					+ "completeSize INTEGER,"
					+ "downLoadInfoId INTEGER"
					+ ")");
			db.execSQL("CREATE TABLE " + "messageList"+ "("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "msgid NVARCHAR(100),"
					+ "title NVARCHAR(100),"
					+ "content NVARCHAR(300),"
					+ "statu INTEGER,"
					+ "createtime NVARCHAR(100)" + "" + ")");
			// Seeds one playlist row dated with the current epoch milliseconds; in a newly created
			// table it gets _id 1.
			db.execSQL("INSERT INTO playerList(name,date) VALUES('默认列表',"+System.currentTimeMillis()+")");
			db.execSQL(CREATE_SQL);
		}

		/**
		 * 删除一个数据库，进行初始化
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// oldVersion and newVersion are ignored: every upgrade drops all eight tables and
			// their data, then rebuilds them. IF EXISTS keeps a missing table from failing the
			// step.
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
}
