/*
 * Runs a tilt-controlled song-guessing game. A background task fetches the song list, four song
 * icons are shown, and one song is played as the answer. The player steers a ball with the
 * accelerometer into one of four goal areas before a 60-second countdown ends. Sensor events move
 * the ball across BallGameView's cell grid. Reaching a goal or running out of time stops the timer
 * and music, resets the round and starts GetCbrtInfoForOrderTask with the played song and a result
 * message. The sensor listener is registered only after the start button is tapped.
 */
package com.ixranor.music.app.gravityball;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 重力球主activity
 */
public class GravityBallMain extends BaseActivity implements SensorEventListener {

	private BallGameView ballGameView = null;

	/**
	 * song is always the answer, because it is musicList.get(0) after every shuffle and is the
	 * track play() queues.
	 */
	private Song song, song2, song3, song4; // 4首歌曲
	/**
	 * Fixed on the first display to the songs whose icons fill BL, TL, TR and BR, and compared
	 * with songIDCurrent when the ball enters GOAL1 to GOAL4 respectively.
	 */
	private String songID1, songID2, songID3, songID4; // 4首歌曲id，方便判断
	private String songIDCurrent; // 当前答案歌曲id
	/**
	 * While true, prepareSongRamdon shuffles the whole list and loads icons; afterwards it only
	 * reorders the first four songs, so the four pictured choices stay the same.
	 */
	private boolean isFirstDisplay = true; // 是否第一次进入游戏

	// 传感器
	private SensorManager mSensorMgr = null;
	Sensor mSensor = null;

	private float mGX = 0;
	private float mGY = 0;

	/**
	 * Accumulated tilt not yet turned into whole cell steps; the remainder below 12 carries over
	 * between sensor events.
	 */
	private float mPosX = 0.f;
	private float mPosY = 0.f;

	private List<Song> musicList = null; // 音乐集合

	private ImageView ivStartGame;// 开始游戏
	private FrameLayout flTimeLayout; // 倒计时容器
	private ImageView ivTime1, ivTime2; // 倒计时图片
	private MyCount mc; // 时间定时器

	/**
	 * Indexed by digit value, so an index must be 0 to 9.
	 */
	private int[] numIds = { R.drawable.num_l_0, R.drawable.num_l_1,
			R.drawable.num_l_2, R.drawable.num_l_3, R.drawable.num_l_4,
			R.drawable.num_l_5, R.drawable.num_l_6, R.drawable.num_l_7,
			R.drawable.num_l_8, R.drawable.num_l_9 };

	private ImageView ivImageBL, ivImageBR, ivImageTL, ivImageTR; // 答案图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gravity_ball_main);
		Views.initDensity(getResources().getDisplayMetrics().density);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int maxY = dm.heightPixels;
		Views.initVga(maxY);
		initViews();
		// Runs before the song list is loaded and before mc exists, so the shuffle returns early
		// on the empty list and the timer cancel is skipped by its null check.
		resetGame();
		initEvents();
		initResource();
		excuteTask();
		new SendPageIdTask().execute(146);
	}

	// 获取重力球游戏歌曲列表
	private void excuteTask() {
		new GetSongListTask().execute("");
	}

	class GetSongListTask extends AsyncTask<String, Void, ResResult> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(GravityBallMain.this, null,
					"请稍候，游戏初始化中...");
		}

		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getContent(Urls.gameSongList());
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// Skips all UI work if the activity has already finished while the request ran.
			if (!UIUtils.finished(GravityBallMain.this)) {
				if (pd != null && pd.isShowing()) {
					DialogUtils.dimiss(GravityBallMain.this, pd);
				}
				if (null != result && result.getStatus() == 200
						&& result.getContent() != null) {
					// isFirstDisplay is still true here, so the following prepareSongRamdon
					// shuffles the full list and loads the four icons.
					musicList = JsonParse.parseToListSong(result.getContent());
					ToastUtil.show(GravityBallMain.this, "初始化完成，开始游戏吧！");
					prepareSongRamdon();
					isFirstDisplay = false;
				} else {
					ToastUtil.show(GravityBallMain.this, "初始化失败，请返回重试。");
				}
			}
		}

	}

	/**
	 * 初始化传感器
	 */
	private void initSensor() {
		// Called on every start tap; resetGame and showGameOver unregister the listener, so each
		// round registers once.
		mSensorMgr = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorMgr.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * 初始化定时器
	 */
	private void initResource() {
		// A 60-second countdown that ticks once per second.
		mc = new MyCount(60 * 1000, 1000); // 1分钟游戏时间
	}

	/**
	 * 重置游戏
	 */
	public void resetGame() {
		// Each round ends here: the ball and grid reset, the start button returns, sensor input
		// and the timer stop, and a new answer is drawn from the same four songs.
		ballGameView.initGame();
		flTimeLayout.setVisibility(View.GONE);
		ivStartGame.setVisibility(View.VISIBLE);
		if (mSensorMgr != null)
			mSensorMgr.unregisterListener(this);
		if (null != mc)
			mc.cancel(); // 先cancel，防止叠加
		prepareSongRamdon();
	}

	@Override
	protected void initEvents() {
		ivStartGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 开始游戏
				ivStartGame.setVisibility(View.GONE);
				flTimeLayout.setVisibility(View.VISIBLE);
				// Start order matters: sensor input begins, then the answer song plays, then the
				// countdown starts.
				initSensor();
				play();
				mc.start();
			}
		});
	}

	/**
	 * 处理一个数字转换成数字数组
	 * 
	 * @param num
	 * @return
	 */
	private int[] handleNumToNumArray(int num) {
		// Splits a non-negative number into its decimal digits, e.g. 47 gives "47", then '4'-48
		// and '7'-48 give {4, 7}.
		String numStr = num + "";
		char[] chars = numStr.toCharArray();
		int[] nums = new int[chars.length];
		for (int i = 0; i < nums.length; i++) {
			nums[i] = chars[i] - 48;
		}
		return nums;
	}

	/**
	 * 显示图片数字
	 * 
	 * @param iv
	 * @param num
	 */
	private void displayNum(ImageView iv, int num) {
		iv.setBackgroundResource(numIds[num]);
	}

	@Override
	protected void initViews() {
		ballGameView = (BallGameView) findViewById(R.id.ballView);
		ivStartGame = (ImageView) findViewById(R.id.startGame);
		flTimeLayout = (FrameLayout) findViewById(R.id.timeLayout);
		ivTime1 = (ImageView) findViewById(R.id.time1);
		ivTime2 = (ImageView) findViewById(R.id.time2);
		ivImageBL = (ImageView) findViewById(R.id.imageBL);
		ivImageBR = (ImageView) findViewById(R.id.imageBR);
		ivImageTL = (ImageView) findViewById(R.id.imageTL);
		ivImageTR = (ImageView) findViewById(R.id.imageTR);
		musicList = new ArrayList<Song>();
		song = new Song();
		song2 = new Song();
		song3 = new Song();
		song4 = new Song();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (ballGameView == null)
			return;

		// Only the first two accelerometer axes are used; the third is ignored.
		mGX = event.values[0];
		mGY = event.values[1];

		// Tilt is scaled by 2 and added up; each full 12 units becomes one cell step. For example,
		// x = 3 on two events gives 12, so difx = 1 and mPosX drops back to 0. Casting to int
		// truncates toward zero, so -13 gives difx = -1 with -1 left over.
		mPosX += mGX * 2;
		mPosY += mGY * 2;

		int difx = (int) (mPosX / 12.0F);
		int dify = (int) (mPosY / 12.0F);

		if (difx != 0)
			mPosX %= 12.0F;
		if (dify != 0)
			mPosY %= 12.0F;

		int x = ballGameView.ball.getX();
		int y = ballGameView.ball.getY();

		// The x axis is inverted and the y axis is not, matching the sensor's axes to screen
		// movement.
		int nowx = x - difx;
		int nowy = y + dify;

		// The grid is indexed 0 to 159 by 0 to 179; moves that leave it are dropped.
		if (nowx < 0 || nowx >= 160 || nowy < 0 || nowy >= 180)
			return;

		// Keeps nowx+3 and nowy+3 inside the array for the corner checks below.
		if (nowx + 3 >= 160 || nowy + 3 >= 180)
			return;

		if (nowx < 0)
			return;

		// A move to an open cell is allowed only if the top-left corner is EMPTY and the other
		// three corners of the ball's 3-cell span are EMPTY or a goal. A goal under only the
		// non-top-left corners therefore lets the ball move without ending the game.
		if (ballGameView.info[nowx][nowy] == KindType.EMPTY
				&& (ballGameView.info[nowx][nowy + 3] == KindType.EMPTY
						|| ballGameView.info[nowx][nowy + 3] == KindType.GOAL1
						|| ballGameView.info[nowx][nowy + 3] == KindType.GOAL2
						|| ballGameView.info[nowx][nowy + 3] == KindType.GOAL3 || ballGameView.info[nowx][nowy + 3] == KindType.GOAL4)
				&& (ballGameView.info[nowx + 3][nowy] == KindType.EMPTY
						|| ballGameView.info[nowx + 3][nowy] == KindType.GOAL1
						|| ballGameView.info[nowx + 3][nowy] == KindType.GOAL2
						|| ballGameView.info[nowx + 3][nowy] == KindType.GOAL3 || ballGameView.info[nowx + 3][nowy] == KindType.GOAL4)
				&& (ballGameView.info[nowx + 3][nowy + 3] == KindType.EMPTY
						|| ballGameView.info[nowx + 3][nowy + 3] == KindType.GOAL1
						|| ballGameView.info[nowx + 3][nowy + 3] == KindType.GOAL2
						|| ballGameView.info[nowx + 3][nowy + 3] == KindType.GOAL3 || ballGameView.info[nowx + 3][nowy + 3] == KindType.GOAL4)) {

			ballGameView.ball.setX(nowx);
			ballGameView.ball.setY(nowy);
			ballGameView.info[nowx][nowy] = KindType.BALL;
			ballGameView.info[x][y] = KindType.EMPTY;
		} else if (nowx >= 0 && ballGameView.info[nowx][nowy] == KindType.GOAL1) {
			ballGameView.ball.setX(nowx);
			ballGameView.ball.setY(nowy);
			ballGameView.info[nowx][nowy] = KindType.BALL;
			ballGameView.info[x][y] = KindType.GOAL1;

			if (mc != null)
				mc.cancel();
			if (getApp().isPlaying())
				getApp().pauseOrPlayer(); // 关闭音乐
			doGameOver(songID1);
		} else if (nowx >= 0 && ballGameView.info[nowx][nowy] == KindType.GOAL2) {
			ballGameView.ball.setX(nowx);
			ballGameView.ball.setY(nowy);
			ballGameView.info[nowx][nowy] = KindType.BALL;
			ballGameView.info[x][y] = KindType.GOAL2;
			if (mc != null)
				mc.cancel();
			if (getApp().isPlaying())
				getApp().pauseOrPlayer(); // 关闭音乐
			doGameOver(songID2);
		} else if (nowx >= 0 && ballGameView.info[nowx][nowy] == KindType.GOAL3) {
			ballGameView.ball.setX(nowx);
			ballGameView.ball.setY(nowy);
			ballGameView.info[nowx][nowy] = KindType.BALL;
			ballGameView.info[x][y] = KindType.GOAL3;
			if (mc != null)
				mc.cancel();
			if (getApp().isPlaying())
				getApp().pauseOrPlayer(); // 关闭音乐
			doGameOver(songID3);
		} else if (nowx >= 0 && ballGameView.info[nowx][nowy] == KindType.GOAL4) {
			ballGameView.ball.setX(nowx);
			ballGameView.ball.setY(nowy);
			ballGameView.info[nowx][nowy] = KindType.BALL;
			ballGameView.info[x][y] = KindType.GOAL4;
			if (mc != null)
				mc.cancel();
			if (getApp().isPlaying())
				getApp().pauseOrPlayer(); // 关闭音乐
			doGameOver(songID4);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mSensorMgr != null)
			mSensorMgr.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A hidden start button means a round is in progress, so sensor input resumes only then.
		if (mSensorMgr != null && ivStartGame.getVisibility() == View.GONE)
			mSensorMgr.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * 游戏结束，按选中的歌曲给出提示
	 */
	private void doGameOver(String songId) {
		String content = "不要灰心，再接再厉！喜欢这首歌吗？可以将它设为彩铃哦！";
		if (songIDCurrent != null && songIDCurrent.equals(songId)) {
			content = "Bingo！恭喜你猜对了！喜欢这首歌吗？可以将它设为彩铃哦！";
		}
		showGameOver(content);
	}

	/**
	 * 停止游戏，弹出框
	 */
	private void showGameOver(String content) {
		if (mSensorMgr != null)
			mSensorMgr.unregisterListener(this);

		// 打开赠送彩铃弹出框
		MapBean params = new MapBean(); // 参数
		// Read before resetGame, because resetGame reshuffles and replaces song with the next
		// answer.
		params.put("music_id", song.getId() + "");
		params.put("name", song.getName());

		resetGame();
		GetCbrtInfoForOrderTask task = new GetCbrtInfoForOrderTask(this,
				params, content);
		task.execute(new String[] { "" });
	}

	/**
	 * 准备随机出题
	 */
	private void prepareSongRamdon() {
		if (musicList == null || musicList.size() < 4)
			return;
		// After the first load, only the first four entries are shuffled. The answer changes each
		// round, but the pictured choices do not.
		Collections.shuffle(isFirstDisplay ? musicList : musicList.subList(0, 4)); // 随机打乱
		song = musicList.get(0);
		song2 = musicList.get(1);
		song3 = musicList.get(2);
		song4 = musicList.get(3);
		// The answer id is kept as a string to match songID1 to songID4 in doGameOver.
		songIDCurrent = song.getId() + ""; // 设置当前答案
		if (isFirstDisplay) {
			// 第一次进入游戏
			songID1 = song.getId() + "";
			songID2 = song2.getId() + "";
			songID3 = song3.getId() + "";
			songID4 = song4.getId() + "";
			// 设置图片显示
			Constant.loadIcon(ivImageBL, song.getIconurl(),
					R.drawable.loding_icon);
			Constant.loadIcon(ivImageTL, song2.getIconurl(),
					R.drawable.loding_icon);
			Constant.loadIcon(ivImageTR, song3.getIconurl(),
					R.drawable.loding_icon);
			Constant.loadIcon(ivImageBR, song4.getIconurl(),
					R.drawable.loding_icon);
		}
		Logs.i("musicInfo", "1." + song.getName() + "**2." + song2.getName()
				+ "**3." + song3.getName() + "**4." + song4.getName());
	}

	/**
	 * 播放音乐
	 */
	private void play() {
		try {
			getApp().addToListAndPlay(song);
		} catch (Exception e) {
			Logs.i("App", e.getMessage());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean evened = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Music is paused before the activity closes so playback does not continue after the
			// game exits.
			if (getApp().isPlaying())
				getApp().pauseOrPlayer(); // 关闭音乐
			this.finish();
			evened = true;
		} else {
			evened = super.dispatchKeyEvent(event);
		}
		return evened;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled and cleared so no tick or finish callback touches views after destruction.
		if (mc != null) {
			mc.cancel(); // 取消
			mc = null;
		}
		if (mSensorMgr != null)
			mSensorMgr.unregisterListener(this);
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			ivTime1.setBackgroundResource(numIds[0]);
			ivTime2.setBackgroundResource(numIds[0]);
			if (getApp().isPlaying())
				getApp().pauseOrPlayer(); // 关闭音乐
			String content = "时间结束！喜欢这首背景音乐吗？快设置为你的彩铃吧！";
			showGameOver(content);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds left are split into digits for the two image slots. For example, 59500 ms
			// gives 59, showing 5 and 9; 9000 ms gives 9, showing 0 and 9.
			int[] nums = handleNumToNumArray((int) (millisUntilFinished / 1000));
			if (nums.length == 2) {
				displayNum(ivTime2, nums[1]);
				displayNum(ivTime1, nums[0]);
			} else if (nums.length == 1) {
				displayNum(ivTime2, nums[0]);
				ivTime1.setBackgroundResource(numIds[0]);
			} else {
				ivTime2.setBackgroundResource(numIds[0]);
				ivTime1.setBackgroundResource(numIds[0]);
			}
		}

	}

}
