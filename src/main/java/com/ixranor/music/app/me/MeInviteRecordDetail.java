/*
 * Shows one invite record: the launching intent's name, time, id and icon fill the header and a
 * shared request map, and the record list is paged through InviteRecordLoadTask. onCreate must run
 * initViews before initData, because initData attaches listeners to views that initViews looks up,
 * and only then loads the first page. The action and message buttons pass the same request map on
 * to FriendSendAction or FriendSendMessage, so both screens get the user id and nickname read
 * here.
 */
package com.ixranor.music.app.me;

import com.ixranor.music.app.friend.FriendSendMessage;
import com.ixranor.music.app.friend.FriendSendAction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

import java.util.ArrayList;
import java.util.List;

public class MeInviteRecordDetail extends ScrollLoadDataActivity implements View.OnClickListener {

	private TextView nameView;

	TextView timeView;

	private TextView messageView;

	private TextView friendActionView;

	private ImageView avatar;

	LoadingView loader;

	private ListView recordList;

	private JsonMap requestParams;

	String inviteId;

	String friendUserId;

	List records;

	InviteRecordAdapter recordAdapter;

	private TextView timeLabel;

	@Override
	public final void loadNextPage() {
		InviteRecordLoadTask task = new InviteRecordLoadTask(this);
		// A new task object is made for every page request, and it gets an empty string as its
		// only argument.
		task.execute("");
	}

	@Override
	protected final void initData() {
		super.initData();
		// These views are assigned in initViews, so calling this before initViews would throw a
		// NullPointerException.
		friendActionView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		// The activity itself is the scroll listener, through its ScrollLoadDataActivity base.
		recordList.setOnScrollListener(this);
	}

	@Override
	protected final void initViews() {
		avatar = (ImageView) findViewById(R.id.me_invite_avatar);
		nameView = (TextView) findViewById(R.id.me_invite_name);
		timeLabel = (TextView) findViewById(R.id.me_invite_re_label);
		timeView = (TextView) findViewById(R.id.me_invite_record_recentime);
		friendActionView = (TextView) findViewById(R.id.me_invite_send_action);
		messageView = (TextView) findViewById(R.id.me_invite_send_message);
		recordList = (ListView) findViewById(R.id.me_invite_detail_list);
		requestParams = new JsonMap();
		recordAdapter = new InviteRecordAdapter(this);
		Intent intent = getIntent();
		if (intent != null) {
			nameView.setText(intent.getStringExtra("name"));
			// The "" + concatenation turns a missing "time" extra into the text "null" rather than
			// passing null to setText.
			timeLabel.setText("" + intent.getStringExtra("time"));
			friendUserId = intent.getStringExtra("id");
			// The same id is kept in friendUserId and in the map, and onClick forwards the map as
			// intent extras.
			requestParams.put("user_id", intent.getStringExtra("id"));
			requestParams.put("nick_name", intent.getStringExtra("name"));

			// 缺省
			requestParams.put("imsidn", "");
			requestParams.put("user_name", "");

			// The same concatenation means a missing icon reaches the loader as "null", and the
			// default drawable is left to cover that case.
			AppData.loadImageOrDefault(avatar, "" + intent.getStringExtra("icon"), R.drawable.icon_default);
		}
		loader = new LoadingView(this, true);
		records = new ArrayList();
		recordList.setAdapter(recordAdapter);
		// Retry on the loading view is handled by InviteRecordRetryListener, which holds a
		// reference to this activity.
		loader.setRetryListener(new InviteRecordRetryListener(this));
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity, so only these two registered views lead anywhere.
		if (v == friendActionView) {
			Intent intent = new Intent(this, FriendSendAction.class);
			startActivity(IntentParams.putParamsToIntent(intent, requestParams));
		} else if (v == messageView) {
			Intent intent = new Intent(this, FriendSendMessage.class);
			startActivity(IntentParams.putParamsToIntent(intent, requestParams));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws
		// at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_invite_record_detail);
		initViews();
		initData();
		loadNextPage();
	}
}
