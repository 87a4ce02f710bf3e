/*
 * Opens and caches separate readable and writable SQLite handles through a DatabaseHelper,
 * reopening either one whenever it is null or has been closed. The helper is made in the
 * constructor and made again on demand after closeHelper sets it to null, so the getters still
 * work after the helper is closed. Subclasses read the helper field directly:
 * MusicDatabase.getInstance builds a new instance when it finds the field null.
 */
package com.ixranor.music.app.player.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixranor.common.log.Logger;

/**
 * Holds the open helper and the readable and writable database handles.
 */
public class BaseDatabase {

	protected Context context;
	protected SQLiteDatabase readableDatabase;
	protected SQLiteDatabase writableDatabase;
	protected DatabaseHelper helper = null;

	public BaseDatabase(Context context) {
		this.context = context;
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}
	}

	/**
	 * Setting helper to null here is what makes MusicDatabase.getInstance create a fresh instance
	 * on its next call; close errors are logged and not rethrown.
	 */
	public final void closeHelper() {

		try {
			helper.close();
			helper = null;
		} catch (Exception e) {
			Logger.logInfoWithException("ContactDB", "关闭数据库连接异常！", e);
		}

	}

	/**
	 * If opening throws, the error is only printed and writableDatabase keeps its previous value,
	 * so getWritable can return null or a closed handle.
	 */
	private void openWritable() {
		try {
			if (helper == null) {
				helper = new DatabaseHelper(context);
			}
			writableDatabase = helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openReadable() {
		try {
			if (helper == null) {
				helper = new DatabaseHelper(context);
			}
			readableDatabase = helper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reopens when the cached handle is null or closed; MusicDatabase callers check the returned
	 * value for null.
	 */
	public final SQLiteDatabase getWritable() {
		if (null == writableDatabase) {
			openWritable();
		}
		else if (!writableDatabase.isOpen()) {
			openWritable();
		}
		return writableDatabase;
	}

	public final SQLiteDatabase getReadable() {
		if (null == readableDatabase) {
			openReadable();
		} else if (!readableDatabase.isOpen()) {
			openReadable();
		}
		return readableDatabase;
	}

	/**
	 * Only the writable handle is closed and cleared; the next getWritable opens it again.
	 */
	public final void closeWritable() {
		try {
			if (writableDatabase != null) {
				writableDatabase.close();
				writableDatabase = null;
			}
		} catch (Exception e) {
			Logger.logInfoWithException("ContactDB", "关闭可写数据异常！", e);
		}
	}

}
