/*
 * Reads and writes rows of the messageList table through DBData.getService(), mapping each row to
 * a Message. The statu column marks read state: insertMsg stores whatever the Message carries,
 * searchUnreadNum counts rows with statu 0, and updateMsgStatu sets it to 1.
 */
package com.ixranor.music.app.player.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixranor.music.app.player.entity.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

	public List<Message> searchAll(){
		
		List<Message> list = new ArrayList<Message>();
		String sql= "select * from messageList order by _id desc";
		
		// Rows come newest first by _id; a null cursor yields an empty list, otherwise it is
		// closed after mapping.
		Cursor cr = DBData.getService().query(sql);
		
		if(cr != null){
			while (cr.moveToNext()) {
			
				Message message = new Message();
				
				message.setId(cr.getInt(cr.getColumnIndex("_id")));
				message.setServerId(cr.getString(cr.getColumnIndex("msgid")));
				message.setTitle(cr.getString(cr.getColumnIndex("title")));
				message.setContent(cr.getString(cr.getColumnIndex("content")));
				message.setStatu(cr.getInt(cr.getColumnIndex("statu")));
				message.setCreateTime(cr.getString(cr.getColumnIndex("createtime")));

				list.add(message);
			}
			cr.close();
		}
		
		return list;
	}
	
	/**
	 * 读取未读消息数量
	 */
	public int searchUnreadNum(){
		
		int num=0;
		
		String sql= "select * from messageList where statu =0";
		Cursor cr = DBData.getService().query(sql);
		if(cr != null){
			num = cr.getCount();
			cr.close();
		}
		
		return num;
	}
	
	/**
	 * 删除消息
	 */
	public int deleteMsg(int id){

		// The long from the service is narrowed to int.
		long ret = DBData.getService().delete("messageList", "_id=?", new String[]{String.valueOf(id)});
		return (int)ret;
	}
	
	
	public int updateMsgStatu(int id){
		
		ContentValues cv = new ContentValues();
		cv.put("statu", 1);
				
		// Setting statu to 1 removes the message from searchUnreadNum's count; only the row with a
		// matching _id changes.
		long ret = DBData.getService().update("messageList", cv, "_id=?", new String[]{String.valueOf(id)});
		
		return (int)ret;
	}
	

	public int insertMsg(Message msg){
		
		ContentValues cv = new ContentValues();
		cv.put("msgid", msg.getServerId());
		cv.put("title", msg.getTitle());
		cv.put("content", msg.getContent());
		cv.put("statu", msg.getStatu());
		cv.put("createtime", msg.getCreateTime());
				
		// _id is not put, so its value is left to the table; msgid holds the server id.
		long rs = DBData.getService().insert("messageList", cv);
	
		return (int)rs;
	}
	
	
}
