/*
 * An activity that lists stored messages with a load-more footer. onCreate first clears the
 * new-message signal: it notifies the push listener registered under "index_new_msg", or, when
 * none is registered, writes has_msg false into the musicsetting preferences. Only then does it
 * create the message store and the views. Each onResume and each loadNextPage call starts a new
 * LoadSystemMsgTask bound to this activity. The static helpers read MessageEntity rows through
 * MessageDao and return them as JSON text with the same eight msg_* keys; they differ only in
 * which rows they select.
 */
package com.ixranor.music.app.me;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.app.player.entity.MessageEntity;
import com.ixranor.push.PushListener;
import com.ixranor.push.PushRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeSystemMsg extends ScrollLoadDataActivity {
	TextView emptyText;
	LoadingView loadMoreFooter;
	SystemMsgAdapter adapter;
	private ListView listView;
	
	/**
	 * Created in onCreate before initViews runs, so it is set by the time the first load task
	 * starts from onResume.
	 */
	MessageDao msgStore = null;
	

	/**
	 * 获取所有某一类型给客户端的消息
	 */
	private static String loadMessagesJson(String type){
		// Builds one JSON object per message of the given type. A null or empty query result gives
		// the text of an empty array. The status int is stored as a string, so status 0 becomes
		// "0".
		MessageDao md = new MessageDao();
		List<MessageEntity> sysMsgs = md.queryByType(type);
		JSONArray array = new JSONArray();
		if(sysMsgs != null && sysMsgs.size() >0){
			try {
				for (int i = 0; i < sysMsgs.size(); i++) {
   				  JSONObject obj = new JSONObject();
   				  obj.put("msg_id", sysMsgs.get(i).getMsgId());
   				  obj.put("msg_type", sysMsgs.get(i).getMsgType());
   				  obj.put("msg_statu", sysMsgs.get(i).getStatus() + "");
   				  obj.put("msg_content", sysMsgs.get(i).getContent());
   				  obj.put("msg_create_time", sysMsgs.get(i).getCreateTime());
   				  obj.put("msg_server_id", sysMsgs.get(i).getServerId());
   				  obj.put("msg_title", sysMsgs.get(i).getTitle());
   				  obj.put("msg_friend_id", sysMsgs.get(i).getFriendId());
   				  array.put(obj);
				}
   			} catch (JSONException e) {
				e.printStackTrace();
   			}
		}
		
		return array.toString();
	}
	
	/**
	 * 获取所有某一类型给某联系人的消息
	 */
	private static String loadMessagesJson(String type,String friendId){
		// Uses the same key mapping as the one-argument version, but only for rows matching both
		// the type and the friend id.
		MessageDao md = new MessageDao();
		List<MessageEntity> sysMsgs = md.queryByTypeAndFriend(type,friendId);
		JSONArray array = new JSONArray();
		if(sysMsgs != null && sysMsgs.size() >0){
			try {
				for (int i = 0; i < sysMsgs.size(); i++) {
	   				  JSONObject obj = new JSONObject();
	   				  obj.put("msg_id", sysMsgs.get(i).getMsgId());
	   				  obj.put("msg_type", sysMsgs.get(i).getMsgType());
	   				  obj.put("msg_statu", sysMsgs.get(i).getStatus() + "");
	   				  obj.put("msg_content", sysMsgs.get(i).getContent());
	   				  obj.put("msg_create_time", sysMsgs.get(i).getCreateTime());
	   				  obj.put("msg_server_id", sysMsgs.get(i).getServerId());
	   				  obj.put("msg_title", sysMsgs.get(i).getTitle());
	   				  obj.put("msg_friend_id", sysMsgs.get(i).getFriendId());
	   				  array.put(obj);				  
				}
	   		} catch (JSONException e) {
				e.printStackTrace();
	   		}
		}
		
		return array.toString();
	}
	
	/**
	 * 取某一联系人最后一条消息或该类中的最后一条消息
	 */
	private static String loadMessageJson(String type,String friendId){
		// Returns one JSON object for the row chosen by queryLatest; when it returns null, the
		// result is the text of an empty object.
		MessageDao md = new MessageDao();
		MessageEntity entity = md.queryLatest(type,friendId);
		JSONObject obj = new JSONObject();
		if(entity != null){
			
		          try {
   				  obj.put("msg_id", entity.getMsgId());
   				  obj.put("msg_type", entity.getMsgType());
   				  obj.put("msg_statu", entity.getStatus() + "");
   				  obj.put("msg_content", entity.getContent());
   				  obj.put("msg_create_time", entity.getCreateTime());
   				  obj.put("msg_server_id", entity.getServerId());
   				  obj.put("msg_title", entity.getTitle());
   				  obj.put("msg_friend_id", entity.getFriendId());
   				  
   			} catch (JSONException e) {
				e.printStackTrace();
   			}
		}
		
		return obj.toString();
	}
	
	/**
	 * 根据来客消息的ID设置该ID的未读消息为已读
	 */
	private static boolean hasMessages(String messageId) {
		// Parses the id as an int and passes it to markAsRead. The result is true only when at
		// least one row was updated. A blank id, a non-numeric id such as "abc"
		// (NumberFormatException) and any other exception all end in false.
		int msgId = 0;
		if (!StringUtils.isBlank(messageId)) {
			try {
				msgId = Integer.parseInt(messageId);
				new MessageDao();
				if (MessageDao.markAsRead(msgId) > 0) {
					return true;
				}
			} catch (Exception e) {
			}

		} else {
			return false;
		}

		return false;	
	}
	
	/**
	 * 获取每个分类的最新一条数据
	 */
	private static String loadAllMessagesJson(){
		// The result has at most one type "1" entry first, the newest by createtime, then one
		// entry per distinct friend id found among type "2" rows. For example, type 2 rows from
		// friends A, A and B give two more entries.
		MessageDao md = new MessageDao();
		List<MessageEntity> list = new ArrayList<MessageEntity>();
		MessageEntity entity = null;
		JSONArray array = new JSONArray();
		try{
		String sql = "select * from messageList where msg_type=" + 
				"1"+" order by createtime desc";
		//获取系统消息中最新的一条
		Cursor cursor = DatabaseProvider.getInstance().rawQueryNoArgs(sql);
		if(cursor!=null){
			// Only the first row is read, which is the newest because of the descending order.
			if (cursor.moveToNext()) {
				entity = new MessageEntity();
				entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				entity.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
				entity.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
				entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				entity.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
				entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
				entity.setStatus(cursor.getInt(cursor.getColumnIndex("statu")));
				entity.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));		
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		if(entity != null){
  				 JSONObject obj = new JSONObject();
 				  obj.put("msg_id", entity.getMsgId());
 				  obj.put("msg_type", entity.getMsgType());
 				  obj.put("msg_statu", entity.getStatus() + "");
 				  obj.put("msg_content", entity.getContent());
 				  obj.put("msg_create_time", entity.getCreateTime());
 				  obj.put("msg_server_id", entity.getServerId());
 				  obj.put("msg_title", entity.getTitle());
 				  obj.put("msg_friend_id", entity.getFriendId());
 				  array.put(obj);
		}
		List<MessageEntity> liveMsgs = md.queryByType("2");
		if(liveMsgs != null && liveMsgs.size() > 0){
			
			// The set collapses repeated friend ids so each friend yields one entry; HashSet
			// iteration order is unspecified, so the friend entries come in no fixed order.
			Set<String> groupFriendIds = new HashSet<String>();
			for (int i = 0; i < liveMsgs.size(); i++) {
				groupFriendIds.add(liveMsgs.get(i).getFriendId());
			}
			
			//根据好友ID得到最新的消息
			for(String f : groupFriendIds){
				// An empty type is passed with the friend id, so the latest message is picked by
				// friend alone.
				entity = md.queryLatest("", f.toString());
				JSONObject obj = new JSONObject();
				
   				  obj.put("msg_id", entity.getMsgId());
   				  obj.put("msg_type", entity.getMsgType());
   				  obj.put("msg_statu", entity.getStatus() + "");
   				  obj.put("msg_content", entity.getContent());
   				  obj.put("msg_create_time", entity.getCreateTime());
   				  obj.put("msg_server_id", entity.getServerId());
   				  obj.put("msg_title", entity.getTitle());
   				  obj.put("msg_friend_id", entity.getFriendId());
   				  array.put(obj);
				
			}
		}
	
		} catch(JSONException e){
			e.printStackTrace();
		}
			
		return array.toString();
	}
	
	@Override
	public final void loadNextPage() {
		new LoadSystemMsgTask(this).execute("");
	}

	@Override
	protected final void initViews() {
		emptyText = (TextView) findViewById(R.id.title_text);
		emptyText.setText("");
		loadMoreFooter = new LoadingView(this,false);
		listView = (ListView) findViewById(R.id.list_sendings);
		adapter = new SystemMsgAdapter(this);
		// The footer is added before setAdapter; older ListView versions throw
		// IllegalStateException when a footer is added after the adapter is set.
		listView.addFooterView(loadMoreFooter.getRootView());
		listView.setAdapter(adapter);
		// Taps on the footer's retry control go to MeSystemMsgCloseListener.
		loadMoreFooter
				.setRetryListener(new MeSystemMsgCloseListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_sendings);
		
			PushListener pl = PushRegistry.get("index_new_msg");
	
			if (pl != null) {
				pl.onPushReceived();
			} else {
				SharedPreferences preferences = getSharedPreferences(
						"musicsetting", MODE_PRIVATE);
				// commit() writes the flag synchronously before the views are built.
				preferences.edit().putBoolean("has_msg", false).commit();
			}
			
		msgStore = new MessageDao();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// This runs on the first start as well, after onCreate, and again each time the activity
		// returns to the foreground.
		new LoadSystemMsgTask(this).execute("");
	}
}
