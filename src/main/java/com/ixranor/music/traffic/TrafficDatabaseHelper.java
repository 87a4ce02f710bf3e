/*
 * Opens the named SQLite database at schema version 1 and, on first creation, builds and seeds the
 * traffic_account table.
 */
package com.ixranor.music.traffic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库表
 */
public final class TrafficDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * One row per account id (1 mobile, 2 WIFI). onCreate inserts both rows with 0 bytes.
	 */
	private String createTableSql = "CREATE TABLE traffic_account (id INTEGER PRIMARY KEY ,traffic INTEGER,traffic_type VARCHAR)";

	private TrafficDatabaseHelper(Context context, String name) {
		super(context,name,null,1);
	}

	/**
	 * The byte and char arguments only pick an overload; every path ends in the two-argument
	 * constructor.
	 */
	public TrafficDatabaseHelper(Context context, String name, byte unused) {
		this(context, name, '\0');
	}

	private TrafficDatabaseHelper(Context context, String name, char unused) {
		this(context, name);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL(createTableSql);
		// Runs only when SQLiteOpenHelper first creates the file; the update calls in saveAccount
		// and UploadTrafficTask change these rows and never add any.
		db.execSQL("INSERT INTO traffic_account (id, traffic, traffic_type) VALUES (?, 0, ?), (?, 0, ?)",
				new Object[] { 1, "mobile", 2, "WIFI" });
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db,
			 final int oldVersion, final int newVersion) {
	}

}
