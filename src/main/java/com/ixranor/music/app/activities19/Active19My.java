/*
 * Shows the user's own bet records and links to the category and exchange screens. A sixty-second
 * "taskLoader" poll drives the loading: onTick shows the loading view, fetchData requests
 * bet19MyListUrl, and onResult passes the parsed list to showResult. No separate first load is
 * started; the list fills only through this poll. The retry button is handled by
 * MyRefreshClickListener.
 */
package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.device.IntentHelper;
import com.ixranor.a.scheduler.PollListener;
import com.ixranor.a.scheduler.PollingTimer;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.category.ClassMain;
import com.ixranor.music.app.exchange.ExchangeMain;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Active19My extends BaseActivity implements
		View.OnClickListener, PollListener {

	/**
	 * Passed into bet19MyListUrl on every poll.
	 */
	int timeoutSeconds = 30;

	private ListView listView;
	private TextView exchangeText;
	private TextView classText;
	private MyListAdapter listAdapter;

	LoadingView loadingHelper = null;

	private PollingTimer refreshTimer = null;

	/**
	 * Unlike the home screen, every returned row is listed, with none reserved for round info. An
	 * empty list shows the empty state. A null result or a null list falls through to showContent.
	 */
	void showResult(SongListResult result) {
		loadingHelper.hide();
		if (result != null) {
			List<JsonMap> baseSongs = result.getSongs();
			if (baseSongs != null) {
				if (baseSongs.size() > 0) {
					listAdapter.setItems(baseSongs);
				} else {
					loadingHelper.showEmpty();
				}
				return;
			}
		}
		loadingHelper.showContent();
	}

	@Override
	public final void onTick(String taskId) {
		// Shows the loading view before every poll's fetch, so it appears once a minute while the
		// screen lives.
		loadingHelper.showLoading();
	}

	@Override
	public final void onResult(String taskId, Object data) {
		if (!UiHelper.isActivityGone(this)) {
			this.showResult((SongListResult) data);
		}
	}

	@Override
	public final Object fetchData(String taskId) {
		// Ignores the task id, because this activity registers only the one poll.
		return MusicApi.getSongList(ApiUrls
				.bet19MyListUrl(timeoutSeconds));
	}

	@Override
	protected final void initData() {
		exchangeText.setOnClickListener(this);
		classText.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		UiHelper.showTopTitle(this,
				this.getResources().getString(R.string.kong_homemine));
		listView = (ListView) this.findViewById(R.id.listView);
		exchangeText = (TextView) this.findViewById(R.id.exchangeText);
		classText = (TextView) this.findViewById(R.id.classText);
		listAdapter = new MyListAdapter(this);
		listView.setAdapter(listAdapter);
		loadingHelper = new LoadingView(this, true);
		loadingHelper.setRetryListener(new MyRefreshClickListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears any loading or empty state when a child screen returns, whatever its result.
		loadingHelper.hide();
	}

	@Override
	public void onClick(View view) {
		if (view == classText) {
			IntentHelper.getInstance().openActivity(Active19My.this,
					ClassMain.class);
		} else if (view == exchangeText) {
			IntentHelper.getInstance().openActivity(Active19My.this,
					ExchangeMain.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_19my);
		new PlayTask().execute(57);
		this.initViews();
		this.initData();
		ActivityStack.addActivity(this);
		// The poll reports back to this activity, which supplies fetchData and onResult.
		refreshTimer = new PollingTimer(
				"taskLoader", 60L, TimeUnit.SECONDS, this);
		refreshTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseItems(listAdapter);
		// Stops the poll before the views are released, so no later result touches nulled fields.
		refreshTimer.stop();
		refreshTimer = null;
		listView = null;
		loadingHelper = null;
		refreshTimer = null;
		exchangeText = null;
		classText = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
