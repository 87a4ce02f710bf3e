/*
 * An activity that shows one message's title, time and content, taken from intent string extras.
 * The extras are first copied into a JsonMap. When the status is 0, the activity also marks the
 * row read by its _id through MessageDao and logs the number of rows updated. initViews runs
 * before the text views are filled.
 */
package com.ixranor.music.app.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.common.log.Logger;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.api.parse.JsonMap;

public class SystemMsgDetail extends BaseActivity {
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;

	private JsonMap msgData;

	private String title;
	private int status;
	private String createTime;
	private String content;

	private MessageDao msgStore;

	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.cmnew_detail_title);
		timeView = (TextView) findViewById(R.id.cmnew_detail_time);
		contentView = (TextView) findViewById(R.id.cmnew_detail_content);

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.system_sendings_detail);

		initViews();
		Intent intent = getIntent();
		if (intent != null) {
			// Every field, including the numeric _id and statu, arrives as a string extra.
			msgData = new JsonMap();
			msgData.put("_id", intent.getStringExtra("_id"));
			msgData.put("msgid", intent.getStringExtra("msgid"));
			msgData.put("title", intent.getStringExtra("title"));
			msgData.put("createtime",
					intent.getStringExtra("createtime"));
			msgData.put("statu", intent.getStringExtra("statu"));
			msgData
					.put("content", intent.getStringExtra("content"));

		}
		title = msgData.getString("title");
		status = msgData.getInt("statu");
		createTime = msgData.getString("createtime");
		content = msgData.getString("content");

		// Only status 0 triggers the update; any other status leaves the database untouched.
		if (status == 0) {// 为详情页面,数据库标记为已读
			msgStore = new MessageDao();
			// markAsRead returns the number of rows changed; more than zero means the row was
			// found and updated.
			int updateNum = msgStore.markAsRead(msgData.getInt("_id"));
			if (updateNum > 0) {
				Logger.logInfo("SystemMsgDetail", "");
			} else {
				Logger.logInfo("SystemMsgDetail", "" + updateNum);
			}
		}

		titleView.setText(title);
		timeView.setText(createTime);
		contentView.setText(content);

	}

}
