/*
 * Runs the home screen of a round-based betting game, with a countdown to the next draw, a list of
 * entries, a scrolling notice ticker and the user's score. onCreate starts a one-second "timer"
 * poll and a thirty-second "taskLoader" poll, and both report back to this activity's fetchData
 * and onResult. The timer ticks count countdownSeconds down. When it reaches zero after being
 * non-zero, the list is reloaded and RoundResetTask runs. showResult treats the first returned row
 * as round info and the remaining rows as list items. A separate refreshTimer runs only between
 * onResume and onPause.
 */
package com.ixranor.music.app.activities19;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.device.IntentHelper;
import com.ixranor.a.scheduler.PollListener;
import com.ixranor.a.scheduler.PollingTimer;
import com.ixranor.a.util.ThreadUtils;
import com.ixranor.component.AlwaysMarqueeTextView;
import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Active19Home extends BaseActivity implements
		View.OnClickListener, PollListener {

	/**
	 * Passed into bet19ListUrl for every "taskLoader" fetch.
	 */
	int timeoutSeconds = 30;

	private ViewFlipper noticeFlipper;

	private TextView countdownText;
	
	TextView scoreText;

	private Button myButton;
	private Button autoChipInButton;
	private Button shareButton;

	private ListView listView;
	private LinearLayout resultLayout;

	private HomeListAdapter listAdapter;
	private PollingTimer refreshTimer = null;
	private LoadingView loadingHelper = null;
	private PollingTimer timer = null;

	private PollingTimer dataTimer = null;
	/**
	 * countdownSeconds is the number of seconds left in the round. lastCountdown holds its value
	 * before the latest decrement, so the reload at zero fires once per round: a tick from 1 to 0
	 * leaves lastCountdown at 1, the next tick reloads and clears it, and later ticks at zero do
	 * nothing.
	 */
	private int countdownSeconds = 0;
	private int lastCountdown = 0;
	Button discussButton;
	
	/**
	 * Takes no action before either poll's fetch; the branch for the data poll is empty.
	 */
	@Override
	public final void onTick(String taskId) {
		if ("taskLoader".equals(taskId)) {
		}
	}
	
	/**
	 * Row 0 carries round info, and its "neartime" in milliseconds sets the countdown. Rows 1
	 * onward fill the list. A null result, or a result with a null song list, skips to
	 * showContent.
	 */
	private void showResult(SongListResult result) {
		loadingHelper.hide();
		if (result != null) {
			List<JsonMap> baseSongs = result.getSongs();
			if (baseSongs != null) {

				int size = baseSongs.size();

				if (size > 0) {
					//设置下注结果
					if (size > 1 && (baseSongs.get(1).getInt("ISOVER") == 2
							|| baseSongs.get(1).getInt("ISOVER") == 1)) {
						resultLayout.setVisibility(View.VISIBLE);
					} else {
						resultLayout.setVisibility(View.GONE);
					}
					//设置剩余的时间
					int neartime = baseSongs.get(0).getInt("neartime");
					// Clearing lastCountdown means a server neartime under 1000 (countdown 0) does
					// not trigger another reload on the next tick.
					lastCountdown = 0;
					// Integer division, so neartime 45800 gives 45 seconds.
					countdownSeconds = neartime / 1000;
					countdownText.setText(this.getString(
							R.string.countdownseconds, countdownSeconds));
					if (size > 1) {
						// Skips the round-info row, so 5 returned rows show 4 items.
						listAdapter.setItems(baseSongs.subList(1,
								size));
					} else {
						// Only the round-info row came back, so there is nothing to list.
						loadingHelper.showEmpty();
					}
				} else {
					loadingHelper.showEmpty();
				}

				return;
			}
		}
		loadingHelper.showContent();
	}

	private void loadData(boolean isForceGet) {
		new HomeLoadTask(this, isForceGet).execute("");
	}

	/**
	 * The "timer" id drives the countdown. Any other id is the data poll, whose data is cast to
	 * SongListResult. For example, countdown 2 ticks to 1 (last 2), then to 0 (last 1), then the
	 * next tick shows 0, reloads and clears lastCountdown.
	 */
	@Override
	public final void onResult(String taskId, Object data) {
		if (!UiHelper.isActivityGone(this)) {

			if ("timer".equals(taskId)) {
				if (countdownSeconds != 0) {
					lastCountdown = countdownSeconds;
					countdownSeconds--;
					countdownText.setText(this.getString(
							R.string.countdownseconds, countdownSeconds));
				} else {
					countdownText.setText(this.getString(
							R.string.countdownseconds, 0));
					if (lastCountdown != 0) {
						lastCountdown = 0;
						// Waits half a second before the forced reload and round reset.
						ThreadUtils.sleep(500L);
						loadData(true);
						new RoundResetTask(this).execute("");
					}
				}
			} else {
				this.showResult((SongListResult) data);
			}
		}
	}

	/**
	 * Rebuilds the flipper with one marquee line per entry, formatted through R.string.additem. A
	 * null or empty list shows a single placeholder line and stops flipping. The method does
	 * nothing once onDestroy has nulled the flipper.
	 */
	public final void showNotices(List<JsonMap> datas) {
		if (noticeFlipper != null) {
			noticeFlipper.removeAllViews();

			if (datas != null && datas.size() > 0) {
				for (JsonMap data : datas) {
					String nickName = data.getString("nick_name");
					String betVer = data.getString("betversion");
					String winNum = data.getString("");

					noticeFlipper
							.addView(new AlwaysMarqueeTextView(this, this
									.getString(R.string.additem,
											nickName, betVer, winNum)));
				}
				noticeFlipper.startFlipping();
			} else {
				noticeFlipper.addView(new AlwaysMarqueeTextView(this,
						"暂无最新幸运19排行数据，投注去..."));
				noticeFlipper.stopFlipping();
			}
		}
	}

	@Override
	public final Object fetchData(String taskId) {
		// Only the data poll hits the network; the "timer" poll gets null, which onResult ignores
		// for that id.
		if ("taskLoader".equals(taskId)) {
			
			return MusicApi
					.getSongList(ApiUrls.bet19ListUrl(timeoutSeconds));
		} else {
			return null;
		}
	}

	/**
	 * Relies on initViews having assigned every view, which onCreate guarantees by calling it
	 * first.
	 */
	@Override
	protected final void initData() {
		countdownText.setOnClickListener(this);
		myButton.setOnClickListener(this);
		autoChipInButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		discussButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		discussButton = (Button) findViewById(R.id.customdiscuss);
		noticeFlipper = (ViewFlipper) findViewById(R.id.notice_flipper);
		countdownText = (TextView) findViewById(R.id.countdown);
		scoreText = (TextView) findViewById(R.id.chip_currentscore);
		myButton = (Button) findViewById(R.id.mybutton);
		autoChipInButton = (Button) findViewById(R.id.autochipinbutton);
		shareButton = (Button) findViewById(R.id.share_record_button);
		listView = (ListView) findViewById(R.id.listView);
		resultLayout = (LinearLayout) findViewById(R.id.linearlayshow);
		listAdapter = new HomeListAdapter(this);
		listView.setAdapter(listAdapter);
		countdownText.setText(this.getString(R.string.countdownseconds, 0));
		loadingHelper = new LoadingView(this, true);
		loadingHelper.setRetryListener(new RetryClickListener(this));
		// Its five-minute poll runs only while the screen is resumed (started in onResume, stopped
		// in onPause).
		refreshTimer = new PollingTimer(300L, 
				TimeUnit.SECONDS, new PollRefreshListener(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes on key-down and consumes the event, so the up event never reaches the
		// default handling.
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
		// A returning screen that sets the boolean extra "changed" forces a list reload; a missing
		// extra counts as false.
		if (data != null && data.getBooleanExtra("changed", false)) {
			loadData(true);
		}
	}

	@Override
	public void onClick(View view) {
		// This check is separate from the else-if chain below, but a view can match only one
		// button, so just one screen opens per click.
		if (view == myButton) {//点击我的按钮
			IntentHelper.getInstance().openActivity(Active19Home.this,
					Active19My.class);
		}
		if (view == autoChipInButton) {
			Intent it = new Intent(Active19Home.this,
					Active19AutoChipIn.class);
			startActivity(it);
		} else if (view == shareButton) {
			Intent it = new Intent(this, BaseWebview.class);
			it.putExtra("title","");
			it.putExtra("url","");
			it.putExtra("share_title", "19");
			it.putExtra("share_content", PromoConfig.gameDownloadText);
			startActivity(it);
		} else if (view == discussButton) {
			discussButton.setText("");
			Intent it = new Intent(this, Active19Discuss.class);
			it.putExtra("type", 0);
			startActivity(it);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_19home);
		MobclickAgent.onEvent(this, "");
		this.initViews();
		this.initData();
		ActivityStack.addActivity(this);
		timer = new PollingTimer("timer", 1L, TimeUnit.SECONDS, this);
		dataTimer = new PollingTimer("taskLoader", 30L, TimeUnit.SECONDS, this);
		// The first data poll waits thirty seconds; loadData(true) below supplies the list
		// immediately instead.
		dataTimer.setInitialDelay(30L);
		timer.start();
		dataTimer.start();

		loadData(true);
		new HomeInitTask(this).execute("");
		new PlayTask().execute(53);

		new LoadDataTask(this)
				.execute("40001");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops all three timers so no tick or fetch reaches the destroyed screen. showNotices
		// tolerates the nulled flipper.
		this.releaseItems(listAdapter);

		timer.stop();
		timer = null;
		dataTimer.stop();
		dataTimer = null;
		refreshTimer.stop();
		refreshTimer = null;
		noticeFlipper = null;
		scoreText = null;
		shareButton = null;
		listView = null;
		resultLayout = null;
		discussButton = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.refreshTimer.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.refreshTimer.start();
		JsonMap user = AppData.getCurrentUser();
		// Shows the current user's SCORE each time the screen resumes, so a change made on another
		// screen appears on return.
		this.scoreText.setText(user.getLong("SCORE") + " ;");
	}

}
