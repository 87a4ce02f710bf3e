/*
 * Provides one shared database for the app on top of BaseDatabase. All writes go through the
 * synchronized performOperation on the writable handle, and operateStr selects insert, update or
 * delete. Reads use the readable handle and return raw cursors, which the caller must close.
 * getInstance rebuilds the instance after closeHelper has cleared its helper.
 */
package com.ixranor.music.app.player.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shared database with insert, update, delete and query operations.
 */
public class MusicDatabase extends BaseDatabase {

	private MusicDatabase(Context context) {
		super(context);
	}

	private static MusicDatabase instance = null;

	/**
	 * A new instance is built on the first call or once closeHelper has nulled the helper;
	 * otherwise the context argument is not used.
	 */
	public static MusicDatabase getInstance(Context context) {
		if (null == instance || null == instance.helper) {
			synchronized (MusicDatabase.class) {
				if (null == instance || null == instance.helper) {
					instance = new MusicDatabase(context);
				}
			}
		}
		return instance;
	}

	public final boolean executeSql(String sql) {

		// The single statement runs without a transaction and its result is ignored; true is
		// returned once execSQL has returned.
		performOperation(new String[] { sql }, null, null, null, null, null);
		return true;

	}

	public final long insert(String table, ContentValues values) {
		return this.performOperation(null, table, values, null, null, "insert");
	}

	public final long update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return this.performOperation(null, table, values, whereClause, whereArgs, "update");
	}

	public final long delete(String table, String whereClause, String[] whereArgs) {
		return this.performOperation(null, table, null, whereClause, whereArgs, "delete");
	}

	/**
	 * Executes the given statements (several in one transaction) or, when none
	 * are given, the named insert, update or delete on the table.
	 */
	private synchronized long performOperation(String[] sqls, String table, ContentValues values, String whereClause, String[] whereArgs, String operateStr) {

		// result stays 0 when no database could be opened and on the statement path, which
		// produces no count.
		long result = 0;
		SQLiteDatabase db = null;

		try {
			db = this.getWritable();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (null != db) {
			if (null != sqls) {
				final int length = sqls.length;
				// Any count other than one, including an empty array, runs inside a transaction;
				// three statements, for example, are committed together.
				if (length != 1) {
					db.beginTransaction();
					for (int i = 0; i < length; i++) {
						db.execSQL(sqls[i]);
					}
					db.setTransactionSuccessful();
					db.endTransaction();
				} else {
					db.execSQL(sqls[0]);
				}
			} else {
				// insert yields the new row id, or -1 from SQLiteDatabase on failure, while update
				// and delete yield the number of rows affected.
				if (operateStr.equals("update")) {
					result = db.update(table, values, whereClause, whereArgs);
				} else if (operateStr.equals("insert")) {
					result = db.insert(table, null, values);
				} else if (operateStr.equals("delete")) {
					result = db.delete(table, whereClause, whereArgs);
				}
			}
		}

		return result;
	}

	/**
	 * Returns null when no readable database is available; otherwise the caller owns the cursor
	 * and must close it.
	 */
	public final Cursor rawQueryWithArgs(String sql, String[] arrays) {
		SQLiteDatabase database = getReadable();
		return (null == database) ? null : database.rawQuery(sql, arrays);
	}

	public final Cursor rawQueryNoArgs(String sql) {
		SQLiteDatabase database = getReadable();
		return (null == database) ? null : database.rawQuery(sql, null);
	}

	public final Cursor executeOperation(String table, String[] columns, String selection, String[] selectionArgs) {
		SQLiteDatabase database = getReadable();
		// No group, having or order clause is passed, so rows come back in no guaranteed order.
		return (null == database) ? null : database.query(table, columns, selection, selectionArgs, null, null, null);
	}

}
