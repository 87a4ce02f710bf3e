/*
 * Runs a one-minute game. A background task fetches a song list, and a random song is picked from
 * it. The start button starts the KickView, a 60-second countdown and playback of that song.
 * addScore and addCount bump the public float counters and post empty messages whose handlers
 * redraw the score and hit-rate digit images. The game ends when the timer finishes or the score
 * reaches 120; both paths call doGameOver, which records the song, resets the board and launches
 * the order task with a tip.
 */
package com.ixranor.music.app.musicbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.common.log.Logs;
import com.ixranor.config.Constant;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.task.GetCbrtInfoForOrderTask;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.DialogUtils;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.ui.utils.Views;
import com.ixranor.utils.ui.UIUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MagicBoxMain extends BaseActivity {

	private LinearLayout llMainLayout;

	private KickView kickView;

	private ImageView ivScoreNum3, ivScoreNum2, ivScoreNum1, ivScorePercent3,
			ivScorePercent2, ivScorePercent1;
	private ImageButton ibStart;

	private FrameLayout flTimeLayout;

	private ImageView ivTimeNum2, ivTimeNum1;

	private MyCount mc;
	private ScoreHanlder scoreHandler;
	private CountHandler countHandler;

	public float score = 0;
	public float count = 0;

	private List<Song> musicList = null;

	private Song song;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Views.initDensity(this.getResources().getDisplayMetrics().density);
		// On screens with density at or below 1, the tile size and row count are overridden before
		// setContentView and before any KickView is created.
		if (this.getResources().getDisplayMetrics().density <= 1) {

			Constant.TILE_SIZE = Views.getPxOfVga(73);
			Constant.setROW_COUNT(3);
			Constant.initHoleCount();
		}
		// The full screen height in pixels is what Views.initVga receives.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int maxY = dm.heightPixels;
		Views.initVga(maxY);

		setContentView(R.layout.music_game_main);

		ImageManager.init(this);

		// Order matters: initResource creates the timer that resetGame (via initViews) cancels,
		// and initViews finds ibStart before initEvents attaches its listener.
		initResource();
		initViews();
		initEvents();

		// resetGame has already run prepareSongRamdon on the empty list, so song stays a blank
		// Song until this task succeeds.
		excuteTask();

		new SendPageIdTask().execute(147);

	}

	private void initResource() {
		// Sixty seconds in total, with onTick called about once per second.
		mc = new MyCount(60 * 1000, 1000);
		scoreHandler = new ScoreHanlder();
		countHandler = new CountHandler();
	}

	/**
	 * The handler was created on the main thread in onCreate, so the digit redraw runs there
	 * whichever thread calls this.
	 */
	public void addScore() {
		score++;
		scoreHandler.sendEmptyMessage(0);
	}

	public void addCount() {
		count++;
		countHandler.sendEmptyMessage(0);
	}

	@Override
	protected void initEvents() {
		ibStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGame();
			}
		});
	}

	@Override
	protected void initViews() {
		llMainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		ivScoreNum3 = (ImageView) findViewById(R.id.score_num_3);
		ivScoreNum2 = (ImageView) findViewById(R.id.score_num_2);
		ivScoreNum1 = (ImageView) findViewById(R.id.score_num_1);

		ivScorePercent3 = (ImageView) findViewById(R.id.score_percent_3);
		ivScorePercent2 = (ImageView) findViewById(R.id.score_percent_2);
		ivScorePercent1 = (ImageView) findViewById(R.id.score_percent_1);

		ibStart = (ImageButton) findViewById(R.id.start);

		flTimeLayout = (FrameLayout) findViewById(R.id.timeLayout);

		ivTimeNum2 = (ImageView) findViewById(R.id.time_num_2);
		ivTimeNum1 = (ImageView) findViewById(R.id.time_num_1);

		musicList = new ArrayList<Song>();

		song = new Song();

		resetGame();
	}

	/**
	 * Tears down any previous board, then shows the start button, score 000, rate 100 and time 60,
	 * and zeroes both counters. It adds a fresh KickView and reshuffles the song choice.
	 */
	public void resetGame() {
		destoryGame();
		ibStart.setVisibility(View.VISIBLE);
		flTimeLayout.setVisibility(View.GONE);

		ivScoreNum3.setBackgroundResource(R.drawable.num_l_0);
		ivScoreNum2.setBackgroundResource(R.drawable.num_l_0);
		ivScoreNum1.setBackgroundResource(R.drawable.num_l_0);

		ivScorePercent1.setBackgroundResource(R.drawable.num_l_0);
		ivScorePercent2.setBackgroundResource(R.drawable.num_l_0);
		ivScorePercent3.setBackgroundResource(R.drawable.num_l_1);

		ivTimeNum1.setBackgroundResource(R.drawable.num_l_0);
		ivTimeNum2.setBackgroundResource(R.drawable.num_l_6);

		score = 0;
		count = 0;

		kickView = new KickView(this);
		kickView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		llMainLayout.addView(kickView);

		prepareSongRamdon();
	}

	/**
	 * removeAllViews clears every child of the main layout, not only the KickView, and it runs
	 * only when a KickView exists.
	 */
	public void destoryGame() {
		if (kickView != null) {
			llMainLayout.removeAllViews();
			kickView = null;
		}
		if (mc != null)
			mc.cancel();
	}

	/**
	 * Stops the timer and the game view, drops the handlers, and pauses playback so music does not
	 * outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mc != null) {
			mc.cancel();
		}
		if (kickView != null) {
			kickView.stopGame();
			kickView = null;
		}
		if (scoreHandler != null) {
			scoreHandler = null;
		}
		if (countHandler != null) {
			countHandler = null;
		}

		if (this.getApp().isPlaying())
			this.getApp().pauseOrPlayer();
	}

	/**
	 * The time layout replaces the start button, then the view, the countdown and the music start
	 * together.
	 */
	public void startGame() {
		ibStart.setVisibility(View.GONE);
		flTimeLayout.setVisibility(View.VISIBLE);
		kickView.startGame();
		mc.start();
		play();
	}

	private void excuteTask() {
		new GetSongListTask().execute("");
	}

	/**
	 * Fetches the game song list off the main thread, showing a progress dialog meanwhile. It
	 * assigns the parsed list straight into musicList. If the request fails, the existing empty
	 * list is returned, which leads to the failure toast.
	 */
	class GetSongListTask extends AsyncTask<String, Void, List<Song>> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(MagicBoxMain.this, null, "请稍候，游戏初始化中...");
		}

		@Override
		protected List<Song> doInBackground(String... params) {

			String strUrl = Urls.gameSongList();
			ResResult resResult = UserService.getContent(strUrl);
			if (resResult != null && resResult.getStatus() == HttpURLConnection.HTTP_OK) {
				String content = resResult.getContent();
				if (content != null) {
					musicList = JsonParse.parseToListSong(content);
				} 
			}
			return musicList;
		}

		@Override
		protected void onPostExecute(List<Song> result) {
			super.onPostExecute(result);
			// If the activity is already finishing, no dialog or toast is touched.
			if (UIUtils.finished(MagicBoxMain.this)) {
				return;
			}

			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(MagicBoxMain.this, pd);
			}
			// A null or empty result means the fetch or parse failed.
			if (result != null && result.size() > 0) {
				prepareSongRamdon();
				ToastUtil.show(MagicBoxMain.this, "初始化完成，开始游戏吧！");
			}else{
				ToastUtil.show(MagicBoxMain.this, "初始化失败，请返回重试。");
			}
		}
	}

	// Splits a non-negative number into its decimal digits, most significant first
	private int[] handleNumToNumArray(int num) {
		String strNum = num + "";

		char[] chArray = strNum.toCharArray();
		int[] num1Array = new int[chArray.length];

		for (int i = 0; i < num1Array.length; i++) {
			// Subtracting 48, the character code of '0', gives each digit's value; for example 47
			// becomes "47" and then [4, 7].
			num1Array[i] = chArray[i] - 48;
		}
		return num1Array;
	}

	/**
	 * Indexed by digit value, so numIds[7] is the image for 7.
	 */
	private int[] numIds = { R.drawable.num_l_0, R.drawable.num_l_1,
			R.drawable.num_l_2, R.drawable.num_l_3, R.drawable.num_l_4,
			R.drawable.num_l_5, R.drawable.num_l_6, R.drawable.num_l_7,
			R.drawable.num_l_8, R.drawable.num_l_9 };

	private void displayNum(ImageView iv, int num) {
		iv.setBackgroundResource(numIds[num]);
	}

	/**
	 * Drives the two time digits each second and ends the game when the minute runs out.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Time shows 00, the music pauses and the view stops before the game-over flow runs with
		 * the encouragement tip.
		 */
		@Override
		public void onFinish() {
			ivTimeNum1.setBackgroundResource(R.drawable.num_l_0);
			ivTimeNum2.setBackgroundResource(R.drawable.num_l_0);
			if (getApp().isPlaying())
				getApp().pauseOrPlayer();
			kickView.stopGame();

			String tip = "不要灰心，再接再厉！喜欢这首歌吗？可以将它设为彩铃哦！";
			doGameOver(tip);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated; for example 59 999 ms gives 59, drawn as tens 5 and
			// ones 9, and 9 500 ms gives 9, drawn as ones 9 with tens 0.
			int secNum = (int) (millisUntilFinished / 1000);
			int[] secArray = handleNumToNumArray(secNum);

			if (secArray.length == 2) {
				displayNum(ivTimeNum1, secArray[1]);
				displayNum(ivTimeNum2, secArray[0]);
			} else if (secArray.length == 1) {
				displayNum(ivTimeNum1, secArray[0]);
				ivTimeNum2.setBackgroundResource(R.drawable.num_l_0);
			} else {
				ivTimeNum1.setBackgroundResource(R.drawable.num_l_0);
				ivTimeNum2.setBackgroundResource(R.drawable.num_l_0);
			}
		}

	}

	/**
	 * Redraws the score as three right-aligned digits with leading zeros. For example, 47 gives
	 * [4, 7], so the hundreds image shows 0, the tens 4 and the ones 7.
	 */
	class ScoreHanlder extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// The digits are taken before the win check, so any reset inside it does not change
			// what is drawn below.
			int[] scoreArray = handleNumToNumArray((int) (score));

			// Reaching exactly 120 ends the game early with the congratulation tip; the float
			// comparison is exact because score only grows by whole steps of 1.
			if (score > 0 && count > 0 && score == 120) {
				ivTimeNum1.setBackgroundResource(R.drawable.num_l_0);
				ivTimeNum2.setBackgroundResource(R.drawable.num_l_0);
				if (getApp().isPlaying())
					getApp().pauseOrPlayer();
				kickView.stopGame();

				String tip = "Yeah！你真棒！喜欢这首歌吗？可以将它设为彩铃哦！";
				doGameOver(tip);
			}

			if (scoreArray.length == 1) {

				ivScoreNum3.setBackgroundResource(R.drawable.num_l_0);
				ivScoreNum2.setBackgroundResource(R.drawable.num_l_0);

				displayNum(ivScoreNum1, scoreArray[0]);
			} else if (scoreArray.length == 2) {
				ivScoreNum3.setBackgroundResource(R.drawable.num_l_0);
				displayNum(ivScoreNum1, scoreArray[1]);
				displayNum(ivScoreNum2, scoreArray[0]);

			} else if (scoreArray.length == 3) {

				displayNum(ivScoreNum1, scoreArray[2]);
				displayNum(ivScoreNum2, scoreArray[1]);
				displayNum(ivScoreNum3, scoreArray[0]);
			} else {

				ivScoreNum3.setBackgroundResource(R.drawable.num_l_0);
				ivScoreNum2.setBackgroundResource(R.drawable.num_l_0);
				ivScoreNum1.setBackgroundResource(R.drawable.num_l_0);
			}
		}
	}

	/**
	 * Shows score/count as a truncated percentage and hides unused leading digit images.
	 */
	class CountHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Both counters are floats, so the division is not integer division. For example,
			// score 3 and count 4 give 75, drawn as 7 and 5 with the hundreds image hidden. With
			// count 0 the display is left unchanged.
			if (count > 0) {
				int rate = (int) (score / count * 100);
				int[] percentArray = handleNumToNumArray(rate);

				// A three-digit rate is drawn as a fixed 1, 0, 0.
				if (percentArray.length == 3) {
					ivScorePercent3.setVisibility(View.VISIBLE);
					ivScorePercent2.setVisibility(View.VISIBLE);

					ivScorePercent3.setBackgroundResource(R.drawable.num_l_1);
					ivScorePercent2.setBackgroundResource(R.drawable.num_l_0);
					ivScorePercent1.setBackgroundResource(R.drawable.num_l_0);

				} else if (percentArray.length == 2) {
					ivScorePercent3.setVisibility(View.GONE);
					ivScorePercent2.setVisibility(View.VISIBLE);
					displayNum(ivScorePercent1, percentArray[1]);
					displayNum(ivScorePercent2, percentArray[0]);
				} else if (percentArray.length == 1) {
					ivScorePercent3.setVisibility(View.GONE);
					ivScorePercent2.setVisibility(View.GONE);
					displayNum(ivScorePercent1, percentArray[0]);
				} else {
					ivScorePercent3.setVisibility(View.VISIBLE);
					ivScorePercent2.setVisibility(View.VISIBLE);

					ivScorePercent3.setBackgroundResource(R.drawable.num_l_1);
					ivScorePercent2.setBackgroundResource(R.drawable.num_l_0);
					ivScorePercent1.setBackgroundResource(R.drawable.num_l_0);
				}
			}
		}
	}

	/**
	 * Only lists of four or more songs cause a new pick: after a shuffle, one of the first four is
	 * chosen at random; otherwise the current song is kept.
	 */
	private void prepareSongRamdon() {
		if (musicList != null && musicList.size() >= 4) {
			Collections.shuffle(musicList);
			song = musicList.get((int) (Math.random() * 4));
		}
	}

	/**
	 * Playback failures are only logged, so the game still starts without music.
	 */
	private void play() {
		try {
			getApp().addToListAndPlay(song);
		} catch (Exception e) {
			Logs.i("App", e.getMessage());
		}
	}

	/**
	 * The song id and name are read before resetGame, because resetGame can pick a different song.
	 */
	private void doGameOver(String tip) {
		MapBean params = new MapBean();
		params.put("music_id", "" + song.getId());
		params.put("name", song.getName());
		resetGame();
		new GetCbrtInfoForOrderTask(this, params, tip).execute("");
	}

	/**
	 * A back-key press finishes the activity at once and consumes the event; every other key goes
	 * to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isKeyUp = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			isKeyUp = true;
		} else {
			isKeyUp = super.dispatchKeyEvent(event);
		}
		return isKeyUp;
	}
}
