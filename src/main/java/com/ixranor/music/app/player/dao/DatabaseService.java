/*
 * Wraps one shared SQLite database for the app's DAOs: getInstance hands out a single instance,
 * every write funnels into the synchronized exeWriteSQL, and reads return raw Cursors. Writes come
 * either as ContentValues with a table and where clause, returning the row id or affected-row
 * count, or as raw SQL strings run alone or in transactions, optionally split into committed
 * batches. Callers must close the Cursors the query methods return; queryCount and queryId close
 * their own.
 */
package com.ixranor.music.app.player.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixranor.a.util.ThreadUtils;

/**
 * Desc: 数据库的操作服务  
 **/
public class DatabaseService extends ContactDB {
	private static DatabaseService databaseService = null;	
	private static final int MAX_BATCH = 100;

	/**
	 * Double-checked creation; a fresh instance is also built when the current one's DBHelper is
	 * null.
	 */
	public static DatabaseService getInstance(Context context) {
		
		if (databaseService == null
				|| databaseService.DBHelper == null) {
			synchronized (DatabaseService.class) {
				if (databaseService == null
						|| databaseService.DBHelper == null) {
					databaseService = new DatabaseService(context);
				}
			}
		}
		return databaseService;
	}

	public DatabaseService(Context context) {
		super(context);
	}	

	public long insert(String tableName ,ContentValues cv){
		return exeWriteSQL(null, false, tableName, cv, null, null, "insert");
	}
	
	public long update(String tableName ,ContentValues cv, String whereClause, String[] whereArgs){
		return exeWriteSQL(null, false, tableName, cv, whereClause, whereArgs, "update");
	}
	
	public long delete(String tableName, String whereClause, String[] whereArgs) {
		return exeWriteSQL(null, false, tableName, null, whereClause, whereArgs, "delete");
	}
	
	/**
	 * @param more 分批插入
	 */
	public boolean insert(String[] rebuildSql, boolean more) {
		// Returns true whatever the write does; the update and delete array overloads follow this
		// same path.
		exeWriteSQL(rebuildSql, more,null,null,null,null,null);
		return true;
	}

	public boolean insert(String rebuildSql) {
		exeWriteSQL(new String[]{rebuildSql},false,null,null,null,null,null);
		return true;
	}
	/**
	 * @param more 分批插入
	 */
	public boolean update(String[] rebuildSql, boolean more) {
		exeWriteSQL(rebuildSql, more,null,null,null,null,null);
		return true;
	}

	public boolean update(String rebuildSql) {
		exeWriteSQL(new String[]{rebuildSql},false,null,null,null,null,null);
		return true;
	}
	/**
	 * @param more 分批插入
	 */
	public boolean delete(String[] rebuildSql, boolean more) {
		exeWriteSQL(rebuildSql, more,null,null,null,null,null);
		return true;
	}

	public boolean delete(String rebuildSql) {
		exeWriteSQL(new String[]{rebuildSql},false,null,null,null,null,null);
		return true;
	}

	/**
	 * Synchronized, so writes on this instance run one at a time. If getWritableDatabase throws,
	 * the error is printed and 0 is returned with nothing written. Raw SQL wins: type is only read
	 * when rebuildSql is null, and any other type name writes nothing.
	 */
	private synchronized long exeWriteSQL(String[] rebuildSql,
			boolean more,String tableName, ContentValues values, String whereClause, String[] whereArgs,String type) {
		long ret = 0L;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
		} catch (Exception e) {
			// obtain  getWritableDatabase Exception
			e.printStackTrace();
		}

		if (db != null) {
			
			if(rebuildSql!=null){
				int insertedCoubt = rebuildSql.length;
				// 一次插入一条 或 批量插入
				if (insertedCoubt == 1) {
					// A single statement runs outside any explicit transaction, and the return
					// stays 0.
					db.execSQL(rebuildSql[0]);
				} else {
					executeBatch(db, rebuildSql, insertedCoubt, more);
				}
			
			}else{
				if(type.equals("update")){//更新操作
					ret=db.update(tableName, values, whereClause, whereArgs);
				}else if(type.equals("insert")){//插入操作
					ret=db.insert(tableName, null, values);
				}else if(type.equals("delete")){//删除操作
					ret=db.delete(tableName, whereClause, whereArgs);
				}
			}
		}
		return ret;
	}

	/**
	 * @param more 分批插入
	 */
	private void executeBatch(SQLiteDatabase db, String[] sql,
			int insertedCoubt,boolean more) {
		
		// Trace with 250 statements: i=0 begins a transaction, count reaches MAX_BATCH (100) at
		// i=100, which runs and commits 101 statements. The count is reset to -1 and then
		// incremented to 0, so i=101 begins the next batch. Then 101–201 commit, and 202–249
		// commit at the last index. After each full batch, ThreadUtils.sleep(5) is called.
		if(more){
			int count = 0;//一批插入多少条
			int last = insertedCoubt-1;//最后一条的下标
			for (int i = 0; i < insertedCoubt; i++) {
				
				if(count==0){
					db.beginTransaction();
					db.execSQL(sql[i]);
					// Commits a batch that begins on the last statement, such as one left right
					// after a commit.
					if(i==last){
						db.setTransactionSuccessful();
						db.endTransaction();
					}
					
				}else if(i==last || count==MAX_BATCH){
					
					db.execSQL(sql[i]);
					db.setTransactionSuccessful();
					db.endTransaction();
					
					count =-1;//清0
					ThreadUtils.sleep(5);//休眠
				}else{
					db.execSQL(sql[i]);
				}
				count++;//批量插入计数
			}
		}else{
			// One transaction for all statements; if any execSQL throws, endTransaction runs
			// unmarked, so the whole group rolls back.
			db.beginTransaction();
			try {
				for (int i = 0; i < insertedCoubt; i++) {
					db.execSQL(sql[i]);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	
	}

	/**
	 * Null only when getReadableDatabase yields null; the caller closes the Cursor.
	 */
	public Cursor query(String sql) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = null;
		if (db != null) {
			cur = db.rawQuery(sql, null);
		}
		return cur;
	}
	
	public Cursor query(String sql, String[] selectionArgs) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = null;
		if (db != null) 
			cur = db.rawQuery(sql, selectionArgs);
		return cur;
	}

	public Cursor query(String table, String[] columns,String selection,String[] selectionArgs) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = null;
		if (db != null)
			cur=db.query(table, columns, selection, selectionArgs, null, null, null);
		return cur;
	}
	/**
	 *查询数量
	 */
	public int queryCount(String sql) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Counts the rows the query yields, so a SELECT COUNT(*) would give 1.
		Cursor cur = db.rawQuery(sql, null);		
		int count =0;
		if (cur != null) {
			count= cur.getCount();
			cur.close();
		}
		return count;
	}

	/**
	 *查询ID
	 */
	public int queryId(String sql) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery(sql, null);		
		int id =0;
		// Reads column 0 of the first row; with no rows the result is 0, the same as a stored 0.
		if (cur != null && cur.getCount()>0){
			cur.moveToFirst();
			id = cur.getInt(0);
		}
		if(cur != null)
			cur.close();
		return id;
	}
	
	public void deleteAll(String sql) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Runs outside exeWriteSQL's lock.
		db.execSQL(sql);
	}
	
}
