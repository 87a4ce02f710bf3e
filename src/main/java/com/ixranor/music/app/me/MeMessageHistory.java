/*
 * Shows the message history with one friend and lets the user send text or an action to that
 * friend. The intent extras are copied into requestParams: FORWARDNICKNAME becomes the title and
 * FORWARDUSERID becomes the friendUserId used by MessageHistoryLoadTask. Coming back from
 * FriendSendAction with any result resets pageIndex and reloads with refreshing set. While the
 * screen is resumed it observes the app's ObservableState. Each update stores the count and posts
 * message 1000 to the handler, so MessageHistoryCallback does the follow-up work and update()
 * touches no views.
 */
package com.ixranor.music.app.me;

import com.ixranor.music.app.friend.FriendSendAction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.view.LoadingView;
import com.ixranor.model.ObservableState;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;

import java.util.Observable;
import java.util.Observer;

public class MeMessageHistory extends BaseActivity implements View.OnClickListener, Observer {


	private TextView titleView;

	ListView messageList;

	private Button sendButton;

	private Button sendActionButton;

	private String friendUserId;

	JsonMap requestParams = null;

	LoadingView loader;

	/**
	 * Set to 1 in onCreate just before the first load.
	 */
	int loadState = 0;

	MessageHistoryAdapter historyAdapter = null;

	/**
	 * Written by update() from the observable's position value, before message 1000 is posted.
	 */
	int unreadCount = 0;

	/**
	 * Set true only in onActivityResult, when the history is reloaded from page 0.
	 */
	boolean refreshing = false;

	/**
	 * Created as the object is built, so the handler is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler = new Handler(new MessageHistoryCallback(this));

	EditText inputEdit;

	private Button giftButton;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key-down, which finishes the screen and consumes the event; the
		// matching key-up goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			default:
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	public final void loadHistory() {
		MessageHistoryLoadTask task = new MessageHistoryLoadTask(this, friendUserId);
		task.execute("");
	}

	/**
	 * Page counter for the history; onActivityResult sets it back to 0 to start again from the
	 * first page.
	 */
	int pageIndex = 0;

	int pageSize = 20;

	@Override
	protected final void initData() {

		messageList.setOnScrollListener(new MessageHistoryScrollListener(this));
		sendButton.setOnClickListener(this);
		sendActionButton.setOnClickListener(this);

		giftButton.setOnClickListener(this);
	}

	protected boolean hasMore = false;

	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.history_nick_name);
		messageList = (ListView) findViewById(R.id.msg_history_list);

		inputEdit = (EditText) findViewById(R.id.msg_history_input);
		sendButton = (Button) findViewById(R.id.msg_send_button5);
		sendActionButton = (Button) findViewById(R.id.msg_history_send_action);
		giftButton = (Button) findViewById(R.id.msg_history_sendgift);
		Intent intent = getIntent();
		if (intent != null) {
			// The six extras are copied under the same keys, and a missing extra is stored as
			// null.
			requestParams = new JsonMap();
			requestParams.put("ORIGINALNICKNAME", intent.getStringExtra("ORIGINALNICKNAME"));
			requestParams.put("icon", intent.getStringExtra("icon"));
			requestParams.put("MESSAGEID", intent.getStringExtra("MESSAGEID"));
			requestParams.put("ORIGINALUSERID", intent.getStringExtra("ORIGINALUSERID"));
			requestParams.put("FORWARDUSERID", intent.getStringExtra("FORWARDUSERID"));
			requestParams.put("FORWARDNICKNAME", intent.getStringExtra("FORWARDNICKNAME"));
		}
		// The title shows the forwarding user's nickname, and that user's id is the one whose
		// history is loaded.
		titleView.setText(requestParams.getString("FORWARDNICKNAME"));
		friendUserId = requestParams.getString("FORWARDUSERID");
		historyAdapter = new MessageHistoryAdapter(this);
		loader = new LoadingView(this, true);
		loader.setRetryListener(new MessageHistoryRetryListener(this));
		messageList.setAdapter(historyAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// Neither requestCode nor resultCode is checked, so any returning child activity triggers
		// a full reload.
		pageIndex = 0;
		refreshing = true;
		loadHistory();
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == sendButton) {
			String text = inputEdit.getText().toString();
			// Blank input shows a short toast and nothing is sent; otherwise MessageSendTask gets
			// the raw text.
			if (StringUtils.isBlank(text)) {
				// 提示页面
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			} else {
				MessageSendTask task = new MessageSendTask(this, text);
				task.execute("");
			}
		} else if (arg0 == sendActionButton) {
			Intent i = new Intent(this, FriendSendAction.class);
			JsonMap requestParams = this.requestParams;
			i.putExtra("user_id", requestParams.getString("FORWARDUSERID"));
			i.putExtra("nick_name", requestParams.getString("FORWARDNICKNAME"));
			// Request code 2012 is not checked on return, since onActivityResult reloads for every
			// result.
			this.startActivityForResult(i, 2012);
		} else if (arg0 == giftButton) {
			// The gift button only shows a notice and opens nothing.
			Toast.makeText(this, "后续版本将提供送礼物功能，敬请关注！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_history);
		new PlayTask().execute(34);
		initViews();
		initData();
		// The activity is registered in ActivityStack after its views and listeners are ready.
		ActivityStack.addActivity(this);
		loadState = 1;
		// The first load runs once, from onCreate, not from onResume.
		loadHistory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the adapter's items and drops references, then clears the shared request map.
		releaseItems(historyAdapter);
		loader = null;
		friendUserId = null;

		MusicApp.clearMap(requestParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MusicApp app = (MusicApp) this.getApplicationContext();
		ObservableState db = app.getDatabase();
		// Observing only between onResume and onPause keeps database updates from reaching a
		// paused screen.
		db.deleteObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicApp app = (MusicApp) this.getApplicationContext();
		ObservableState db = app.getDatabase();
		db.addObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		ObservableState db = (ObservableState) observable;
		// The observable's position is used as the count value kept for the handler.
		int cnt = db.getPosition();
		unreadCount = cnt;
		Message msg = new Message();
		msg.what = 1000;
		handler.sendMessage(msg);
	}
}
