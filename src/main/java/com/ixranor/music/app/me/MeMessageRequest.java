/*
 * Lists incoming message requests in a paged ListView whose footer is the LoadingView. No data
 * loads in onCreate. Each onResume clears the adapter, sets the inherited offset to 0 and calls
 * loadNextPage, so the list is rebuilt every time the screen returns. While resumed, it observes
 * the app's ObservableState, stores its position in pendingCount and posts message 1000 to the
 * handler for MessageRequestCallback.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.model.ObservableState;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;

import java.util.Observable;
import java.util.Observer;

public class MeMessageRequest extends ScrollLoadDataActivity implements View.OnClickListener, Observer {

	MessageListAdapter requestAdapter;

	ListView listView;

	LoadingView loader = null;

	int pendingCount = 0;

	private Handler handler = new Handler(new MessageRequestCallback(this));

	boolean loading3 = false;

	/**
	 * Static so that helper classes outside this activity can reset the offset it inherits from
	 * ScrollLoadDataActivity.
	 */
	static void resetOffset(MeMessageRequest request) {
		request.offset = 0;
	}

	/**
	 * Back on key-down finishes at once; every other key and all key-up events go to the
	 * superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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

	@Override
	public final void loadNextPage() {
		MessageLoadTask task = new MessageLoadTask(this);
		task.execute("");
	}

	@Override
	protected final void initData() {
		listView.setOnScrollListener(this);
	}

	@Override
	protected final void initViews() {
		// The loader is made first because its root view is added as the list footer below.
		loader = new LoadingView(this, false);
		listView = (ListView) findViewById(R.id.msg_request_list);
		requestAdapter = new MessageListAdapter(this);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(loader.getRootView());
		listView.setAdapter(requestAdapter);
		// Tapping retry on the footer goes to MessageRefreshClickListener.
		loader.setRetryListener(new MessageRefreshClickListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sms_request);
		new PlayTask().execute(33);
		initViews();
		initData();
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		releaseItemsDirect(requestAdapter);
		loader = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The inherited pageSize is set to 30 here, so it applies to every load that follows the
		// first pause.
		pageSize = 30;
		MusicApp app = (MusicApp) this.getApplicationContext();
		ObservableState db = app.getDatabase();
		db.deleteObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the items and setting offset back to 0 makes loadNextPage start again from the
		// first page, with no duplicates left from before.
		requestAdapter.setItems(null);
		offset = 0;
		loadNextPage();

		MusicApp app = (MusicApp) this.getApplicationContext();
		ObservableState db = app.getDatabase();
		// The observer is added after the reload starts and removed again in onPause.
		db.addObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		ObservableState db = (ObservableState) observable;
		int cnt = db.getPosition();
		pendingCount = cnt;
		Message msg = new Message();
		msg.what = 1000;
		handler.sendMessage(msg);
	}

}
