/*
 * Activity with a text input and confirm and cancel buttons for sending a friend a message.
 * onCreate reads the launch parameters from the intent, finds the views before wiring the two
 * button listeners, and registers with ActivityStack. Back finishes the screen. onDestroy clears
 * the launch data in MusicApp and drops pendingText.
 */
package com.ixranor.music.app.friend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.IntentParams;

public class FriendSendMessage extends BaseActivity {

	JsonMap launchData = null;
	private LinearLayout container;
	EditText messageInput;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * No code here sets it; onDestroy resets it to null.
	 */
	String pendingText = null;

	@Override
	protected final void initData() {
		confirmButton.setOnClickListener(new SendMessageClickListener(this));
		cancelButton.setOnClickListener(new SendMessageCancelListener(this));
	}

	@Override
	protected final void initViews() {
		container = (LinearLayout) findViewById(R.id.friend_send_message);
		// The message input is looked up through the id of the search input field.
		messageInput = (EditText) findViewById(R.id.txt_music_search_input);
		confirmButton = (Button) findViewById(R.id.friend_confirm);
		cancelButton = (Button) findViewById(R.id.friend_cancel);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only Back's key-down is consumed and finishes the activity; every other event goes to
		// the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// requestWindowFeature has to precede setContentView, and initViews has to precede
		// initData, because initData uses the buttons that initViews assigns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_send_message);
		getWindow().setBackgroundDrawable(null);
		// 取消主题默认背景，避免浪费内存
		this.launchData = IntentParams.userParamsFromIntent(getIntent());
		initViews();
		initData();
		ActivityStack.addActivity(this);

		new PlayTask().execute(new Integer[] { 95 });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the launch data stored with MusicApp for this screen's parameters.
		MusicApp.clearTaskContent(this.launchData);
		this.pendingText = null;
	}
}
