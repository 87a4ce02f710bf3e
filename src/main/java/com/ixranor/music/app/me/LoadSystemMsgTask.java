/*
 * Loads every row of the local messageList table, newest _id first, and shows the rows in
 * MeSystemMsg. doInBackground copies each cursor row into a MessageEntity. onPostExecute turns
 * each entity into a JsonMap of strings, wraps the list in a SongListResult and hands it to
 * UiHelper together with the activity's adapter and footer.
 */
package com.ixranor.music.app.me;

import android.database.Cursor;
import android.os.AsyncTask;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.app.player.entity.MessageEntity;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

final class LoadSystemMsgTask extends AsyncTask<Object, Object, Object>
{
	final MeSystemMsg activity;
	private boolean refresh = false;
	public LoadSystemMsgTask(MeSystemMsg activity)
	{
		this.activity = activity;
		// refresh is set only here, so every instance takes the showAndLoadResult branch rather
		// than the append branch.
		refresh = true;
	}

	protected final Object doInBackground(Object... params)
	{
		MessageDao dao = activity.msgStore;
		List<MessageEntity> list = new ArrayList<MessageEntity>();
		// A null cursor yields an empty list, which later shows a count of 0.
		Cursor cursor = DatabaseProvider.getInstance().rawQueryNoArgs("select * from messageList order by _id desc");
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				MessageEntity msg = new MessageEntity();
				msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				msg.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
				msg.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
				msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				msg.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
				msg.setStatus(cursor.getInt(cursor.getColumnIndex("statu")));
				msg.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				list.add(msg);
			}
			// The cursor is closed once all rows are copied, which releases its database
			// resources.
			cursor.close();
		}
		return list;
	}

	protected final void onPostExecute(Object object)
	{
		List<MessageEntity> list = (List<MessageEntity>) object;
		super.onPostExecute(list);

		SongListResult result = new SongListResult();
		
		List<JsonMap> items = new ArrayList<JsonMap>();
		int num = list.size();
		// emptyText shows how many messages were loaded; for example, 3 rows give "3".
		activity.emptyText.setText(""+num+"");
		for (int i = 0; i < num; i++)
		{
			MessageEntity msg = list.get(i);
			// 存储到对象中
			JsonMap msgItem = new JsonMap();
			// Id and status are stored as strings like the other fields; readers such as
			// SystemMsgAdapter and DeleteConfirmListener read them back with getInt.
			msgItem.put("_id", String.valueOf(msg.getId()));
			msgItem.put("msg_type", msg.getMsgType());
			msgItem.put("msgid", msg.getMsgId());
			msgItem.put("title", msg.getTitle());
			msgItem.put("friend_id", msg.getFriendId());
			msgItem.put("content", msg.getContent());
			msgItem.put("statu", String.valueOf(msg.getStatus()));
			msgItem.put("createtime", msg.getCreateTime());
			items.add(msgItem);
		}
		result.setSongs(items);
		if (refresh)
		{
			UiHelper.showAndLoadResult(activity, result, activity.adapter, activity.loadMoreFooter);
		}
		else
		{
			UiHelper.appendSearchResult(activity, result, activity.adapter, activity.loadMoreFooter);
		}
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
	}
}
