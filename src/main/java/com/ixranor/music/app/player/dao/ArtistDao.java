/*
 * Gives the artist table (_id, name, picPath) the same operations that AlbumDao gives the album
 * table, through DBData.getService(). Each method opens and closes its own cursor, or issues one
 * write. A null cursor yields 0, -1 or an empty list instead of an exception. Names and ids are
 * passed as bound arguments.
 */
package com.ixranor.music.app.player.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.music.app.player.entity.Artist;

import java.util.ArrayList;
import java.util.List;

public class ArtistDao {
	public int searchAllSize(){
		String sql="SELECT _id FROM artist";
		// Counting by loading every _id row; getCount gets the same number with a single COUNT(*)
		// row.
		Cursor cr=DBData.getService().query(sql, null);
		int size=0;
		if(cr!=null){
			size=cr.getCount();
			cr.close();
		}
		return size;
	}
	public List<String[]> searchAll(){
		List<String[]> list=new ArrayList<String[]>();
		// Sorted by name using the locale-aware LOCALIZED collation, so accented or non-Latin
		// names sort the way users of that locale expect.
		String sql="SELECT * FROM artist ORDER BY name COLLATE LOCALIZED ASC";
		Cursor cr=DBData.getService().query(sql, null);
		if(cr!=null){
			while(cr.moveToNext()){
				// Row layout is {String of _id, name, picPath}, read by column name so it does not
				// depend on the table's column order.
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
	 * Used as a lookup by exact name: a result of -1 means no artist has that name; with duplicate
	 * names, the row returned is not defined.
	 */
	public int isExist(String name){
		int id=-1;
		String sql="SELECT _id FROM artist WHERE name=?";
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
		String sql="SELECT COUNT(*) FROM artist";
		Cursor cr=DBData.getService().query(sql, null);
		if(cr!=null){
			if(cr.moveToNext()){
				count=cr.getInt(0);
			}
			cr.close();
		}
		return count;
	}
	public long add(Artist artist){
		long rs;
		ContentValues values=new ContentValues();
		values.put("name", artist.getName());
		values.put("picPath", artist.getPicPath());
		rs=DBData.getService().insert("artist", values);
		return rs;
	}
	/**
	 * Deletes at most the one row whose _id matches, since _id is the primary key; the service's
	 * long result is cast to int.
	 */
	public int delete(int id){
		long rs;
		String table="artist";
		String where="_id=?";
		String[] whereValue={String.valueOf(id)};
		rs=DBData.getService().delete(table, where, whereValue);
		return (int)rs;
	}
	/**
	 * The where clause uses artist.getId(), so an Artist whose id was never set to a stored row
	 * updates nothing.
	 */
	public int update(Artist artist){
		long rs;
		ContentValues values=new ContentValues();
		values.put("name", artist.getName());
		values.put("picPath", artist.getPicPath());
		rs=DBData.getService().update("artist", values, "_id=?", new String[]{String.valueOf(artist.getId())});
		return (int)rs;
	}
}
