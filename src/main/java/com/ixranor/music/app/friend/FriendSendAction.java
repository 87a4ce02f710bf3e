/*
 * Activity that shows a grid of sixteen friend actions with confirm and cancel buttons. onCreate
 * reads the launch parameters from the intent, finds the views before wiring the listeners,
 * registers with ActivityStack, and starts SendActionLoadTask. The static buildActionList builds
 * the entry data as JsonMaps, each with a name and an icon resource id, with the first entry
 * flagged. onDestroy clears the launch data in MusicApp, releases the adapter's items and
 * dismisses the loading view.
 */
package com.ixranor.music.app.friend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.IntentParams;

import java.util.ArrayList;
import java.util.List;

public class FriendSendAction extends BaseActivity {

	SendActionAdapter adapter;
	JsonMap launchData = null;

	private GridView gridView;
	private Button confirmButton;
	private Button cancelButton;
	private LoadingView dialog = null;
	/**
	 * Starts at 0, the same entry that buildActionList flags.
	 */
	Integer selectedPosition = 0;
	// 动作名
	final static String[] actionNames = { "动一下", "捏一下", "抛媚眼", "踩一踩", "握个手", "摸一下", "拥抱", "飞吻", "打招呼", "挠痒痒", "给一拳", "电一下",
			"微笑", "捏捏脚", "咬一口", "依偎" };
	// 动作图标
	final static int[] actionIcons = { R.drawable.friend_action_1, R.drawable.friend_action_2,
			R.drawable.friend_action_3, R.drawable.friend_action_4, R.drawable.friend_action_5,
			R.drawable.friend_action_6, R.drawable.friend_action_7, R.drawable.friend_action_8,
			R.drawable.friend_action_1, R.drawable.friend_action_2, R.drawable.friend_action_3,
			R.drawable.friend_action_4, R.drawable.friend_action_5, R.drawable.friend_action_6,
			R.drawable.friend_action_7, R.drawable.friend_action_8 };

	/** 生成动作数据列表，第一个默认选中 */
	static SongListResult buildActionList() {
		SongListResult actionList = new SongListResult();
		List list = new ArrayList();
		// The bound 16 matches the length of both arrays; icons 9 to 16 reuse drawables 1 to 8 in
		// the same order.
		for (int i = 0; i < 16; i++) {
			JsonMap map = new JsonMap();
			map.put("name", actionNames[i]);
			// The icon is stored as the decimal string of its resource id, because the map holds
			// it as a string.
			map.put("icon", String.valueOf(actionIcons[i]));
			// Only index 0 gets the flag, so exactly one entry starts selected.
			if (i == 0) {
				map.setFlag(true);
			}
			list.add(map);
		}
		actionList.setSongs(list);
		return actionList;
	}

	public final void loadActions() {
		new SendActionLoadTask(this).execute(new String[] { "" });
	}

	@Override
	protected final void initData() {
		confirmButton.setOnClickListener(new SendActionSubmitListener(this));
		cancelButton.setOnClickListener(new SendActionCancelListener(this));
	}

	@Override
	protected final void initViews() {
		// initViews must run before initData, because initData dereferences the two buttons
		// assigned here.
		gridView = (GridView) findViewById(R.id.gridView_action);
		adapter = new SendActionAdapter(this);
		gridView.setAdapter(adapter);

		dialog = new LoadingView(this);
		// The loading view's retry is routed to SendActionClickListener.
		dialog.setRetryListener(new SendActionClickListener(this));
		confirmButton = (Button) findViewById(R.id.friend_send_action_submit);
		cancelButton = (Button) findViewById(R.id.friend_send_action_cancel);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only Back's key-down is consumed, and it finishes the activity at once; every other
		// event, including Back's key-up, goes to the default dispatch.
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
		// requestWindowFeature must come before setContentView, or Android throws when the content
		// already exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_send_action);
		getWindow().setBackgroundDrawable(null);
		// 取消主题默认背景，避免浪费内存
		this.launchData = IntentParams.userParamsFromIntent(getIntent());
		initViews();
		initData();
		ActivityStack.addActivity(this);
		loadActions();

		new PlayTask().execute(new Integer[] { 94 });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the launch data stored with MusicApp, then releases the adapter's items and the
		// loading view.
		MusicApp.clearTaskContent(this.launchData);
		releaseItems(this.adapter);
		MusicApp.dismissView(dialog);
	}
}
