/*
 * Reads and writes rows of the album table (_id, name, picPath) through the service returned by
 * DBData.getService(), running one query or statement per method and keeping no state between
 * calls. Query methods treat a null cursor as no rows, returning 0, -1 or an empty list, and close
 * each cursor they get before returning. Writes pass their values as ContentValues or bound "?"
 * arguments instead of building them into the SQL text.
 */
package com.ixranor.music.app.player.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.music.app.player.entity.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumDao {
	/**
	 * 查询表中总记录数
	 */
	public int searchAllSize(){
		// Only _id is selected because just the cursor's row count is used; the result equals
		// getCount but loads every id instead of one COUNT(*) row.
		String sql="SELECT _id FROM album";
		Cursor cr=DBData.getService().query(sql);
		int size=0;
		if(cr!=null){
			size=cr.getCount();
			cr.close();
		}
		return size;
	}
	public List<String[]> searchAll(){
		List<String[]> list=new ArrayList<String[]>();
		// COLLATE LOCALIZED orders names by the device locale's collation rather than by raw byte
		// order.
		String sql="SELECT * FROM album ORDER BY name COLLATE LOCALIZED ASC";
		Cursor cr=DBData.getService().query(sql);
		if(cr!=null){
			while(cr.moveToNext()){
				// Each row becomes {id as text, name, picPath}; the array has no field names, so
				// readers depend on this order.
				String[] s={String.valueOf(cr.getInt(cr.getColumnIndex("_id"))),
						cr.getString(cr.getColumnIndex("name")),
						cr.getString(cr.getColumnIndex("picPath"))};
				list.add(s);
			}
			cr.close();
		}
		return list;
	}
	/**
	 * Returns the _id of the first row whose name matches exactly, or -1 if none does; without
	 * ORDER BY, which duplicate comes first is not fixed.
	 */
	public int isExist(String name){
		int id=-1;
		String sql="SELECT _id FROM album WHERE name=?";
		Cursor cr=DBData.getService().query(sql, new String[]{name});
		if(cr!=null){
			if(cr.moveToNext()){
				id=cr.getInt(0);
			}
			cr.close();
		}
		return id;
	}
	public int getCount(){
		int count=0;
		String sql="SELECT COUNT(*) FROM album";
		Cursor cr=DBData.getService().query(sql, null);
		if(cr!=null){
			if(cr.moveToNext()){
				count=cr.getInt(0);
			}
			cr.close();
		}
		return count;
	}
	public long add(Album album){
		long rs;
		ContentValues values=new ContentValues();
		values.put("name", album.getName());
		values.put("picPath", album.getPicPath());
		rs=DBData.getService().insert("album", values);
		return rs;
	}
	public int delete(int id){
		String table="album";
		String where="_id=?";
		String[] whereValue={String.valueOf(id)};
		long rs=DBData.getService().delete(table, where, whereValue);
		return (int)rs;
	}
	/**
	 * Rows are matched on album.getId(), so the Album must hold an existing _id; both name and
	 * picPath are overwritten, with NULL when a getter returns null.
	 */
	public int update(Album album){
		ContentValues values=new ContentValues();
		values.put("name", album.getName());
		values.put("picPath", album.getPicPath());
		long rs=DBData.getService().update("album", values, "_id=?",
				new String[]{String.valueOf(album.getId())});
		return (int)rs;
	}
}
