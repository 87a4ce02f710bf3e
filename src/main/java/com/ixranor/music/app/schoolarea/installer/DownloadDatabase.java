/*
 * SQLite store of download tasks in "download.db", with one row per task in dl_table holding its
 * source id, URL, image URL, name, file size and state. Every lookup, update and delete matches on
 * sourceurl, which serves as the task's key. The schema does not make sourceurl unique, so updates
 * and deletes touch every row with that URL, and calling hasTask before insertTask avoids
 * duplicates.
 */
package com.ixranor.music.app.schoolarea.installer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文件任务数据库操作类
 * <h2>说明</h2>
 * <p>
 * 此android文件包下载任务数据库操作类，在数据库中创建文件下载表,用来存储文件下载任务队列信息。 提供增删查改方法
 * </p>
 */
public final class DownloadDatabase extends SQLiteOpenHelper {
	public DownloadDatabase(Context context) {
		// Schema version 1; onUpgrade runs only when this number is raised.
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id autoincrements. state defaults to 0 when not given, though insertTask always sets
		// it.
		db.execSQL("create table if not exists dl_table(_id integer primary key autoincrement,"
				+ "sourceid varchar," + "sourceurl varchar,"
				+ "imgurl varchar,name varchar,"
				+ "filesize double,"
				+ "state integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/***********************************************************************************
	 * 数据库操作
	 ************************************************************************************/
	/**
	 * 添加下载任务
	 * 
	 * @param sourceid
	 *            对应商品id
	 * @param sourceurl
	 *            下载地址
	 * @param imgurl
	 *            对应商品图片地址
	 * @param name
	 *            软件名称
	 * @param filesize
	 *            模板文件大小
	 * @param state
	 *            下载状态
	 * @return -1:添加失败,
	 */
	public long insertTask(String sourceid, String sourceurl, String imgurl,
			String name, double filesize, int state) {

		SQLiteDatabase dataB = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("sourceid", sourceid);
		cv.put("sourceurl", sourceurl);
		cv.put("imgurl", imgurl);
		cv.put("name", name);
		cv.put("filesize", filesize);
		cv.put("state", state);

		// Returns the new row id, or -1 if the insert fails.
		return dataB.insert("dl_table", null, cv);
	}

	// 文件下载地址可以用作判定唯一性，
	/**
	 * 指定sourceurl 值查询下载任务是否存在
	 * 
	 * @param sourceurl
	 * @return boolean
	 */
	public boolean hasTask(String sourceurl) {
		SQLiteDatabase dataB = getReadableDatabase();
		// Any matching row counts, so duplicate rows still answer true.
		Cursor cursor = dataB.query("dl_table", null, "sourceurl=?", new String[] { sourceurl },
				null, null, null);
		try {
			if (cursor != null && cursor.getCount() > 0)
				return true;
			else
				return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns the state of the first row matching the URL, or 0 when there is none, so a missing
	 * task and a stored state of 0 look the same.
	 */
	public int getState(String downUrl) {
		SQLiteDatabase dataB = getReadableDatabase();
		int result;
		Cursor cursor = dataB.query("dl_table", null, "sourceurl=?",
				new String[] { downUrl }, null, null, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(cursor.getColumnIndex("state"));
				}else
					result = 0;
			} else{
				result = 0;
			}
			return result;
		} finally {
			if (cursor != null) {
			   cursor.close();
			}
		}
	}
	
	/**
	 * <p>
	 * 根据下载任务URL给出的条件，修改指定的下载任务
	 * </p>
	 * @param taskurl 下载任务URL条件
	 * @param filesize 下载文件大小
	 * @return int 
	 */
	public int updateFileSize(String taskurl, double filesize) {
		SQLiteDatabase dataB = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("filesize", filesize);
		// Returns the number of rows changed, which is 0 if no task has that URL.
		return dataB.update("dl_table", cv, "sourceurl=?", new String[] { taskurl });
	}
	
	
	/**
	 * <p>
	 * 根据下载任务URL修改下载状态
	 * </p>
	 * @param taskurl 下载任务URL条件
	 * @param state 下载状态
	 * @return int 
	 */
	public int updateState(String taskurl, int state) {
		SQLiteDatabase dataB = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		// Same matching and return value as updateFileSize.
		return dataB.update("dl_table", cv, "sourceurl=?", new String[] { taskurl });
	}
	
	/**
	 * <p>
	 * 删除指定的下载任务
	 * </p>
	 * @param taskurl 下载任务URL
	 * @return int
	 */
	public int deleteTask(String taskurl) {
		SQLiteDatabase dataB = getWritableDatabase();
		// Returns the number of rows deleted.
		return dataB.delete("dl_table", "sourceurl=?", new String[] { taskurl });
	}

}
