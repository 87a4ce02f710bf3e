/*
 * Runs the fruit-machine screen: twelve wheel buttons, eight bet slots kept in a BetTable, and a
 * multiplier read from the FrtMuilti preference. Tapping a slot opens FrtInputDialog and tapping
 * the multiplier opens EggMuiltiDialog; onActivityResult applies their answers to the table, the
 * labels and the total. Play runs placeBet, which checks the stake against the user's score,
 * resets round state and starts spinTask along with a FruitLoadTask. stepWheel and checkRoundEnd
 * move and end a round through the shared fields position, round, spinDelay, startTime,
 * currentProduct and result, and showResult reports the outcome in FrtDialog. Bets and the music
 * switch are saved in onDestroy and restored in initViews.
 */
package com.ixranor.music.app.fruit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.task.PlayTask;
import com.ixranor.display.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class FruitActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageButton multiplierButton1;
	private ImageButton multiplierButton2;
	private ImageButton multiplierButton3;
	private ImageButton multiplierButton4;
	private ImageButton multiplierButton5;
	private ImageButton multiplierButton6;
	private ImageButton multiplierButton7;
	private ImageButton multiplierButton8;
	private ImageButton multiplierButton9;
	private ImageButton multiplierButton10;
	private ImageButton multiplierButton11;
	private ImageButton multiplierButton12;

	private TextView coinText;
	private TextView betTotalText;

	private LinearLayout bet1Layout;
	private TextView bet1Text;
	private LinearLayout bet2Layout;
	private TextView bet2Text;
	private LinearLayout bet3Layout;
	private TextView bet3Text;
	private LinearLayout bet4Layout;
	private TextView bet4Text;
	private LinearLayout bet5Layout;
	private TextView bet5Text;
	private LinearLayout bet6Layout;
	private TextView bet6Text;
	private LinearLayout bet7Layout;
	private TextView bet7Text;
	private LinearLayout bet8Layout;
	private TextView bet8Text;

	private LinearLayout eggLayout;
	private TextView eggText;
	private Button resetButton;
	private Button playButton;
	private ImageView helpButton;
	private ImageView musicButton;

	/**
	 * Per-slot amounts before the multiplier is applied.
	 */
	BetTable betTable = null;
	/**
	 * Product id for each wheel cell, matched index for index with wheelButtons.
	 */
	List wheelProducts = null;
	List wheelButtons = null;
	SharedPreferences prefs = null;

	/** 转轮时播放的声音. */
	public MediaPlayer wheelSound = null;

	public MediaPlayer betSound = null;

	/**
	 * True from placeBet until resetRound. While it is set, only the music toggle responds to
	 * clicks and back is refused.
	 */
	private boolean spinning = false;
	/**
	 * Product under the highlighted cell; stepWheel sets it and checkRoundEnd compares it with
	 * winProduct.
	 */
	int currentProduct = 1;
	/**
	 * Never assigned in this class; checkRoundEnd treats null as "no answer yet".
	 */
	JsonMap result = null;

	int multiplier = 1;

	/**
	 * Step counter. The highlighted cell is position % 12, and round becomes position / 12 at each
	 * full lap.
	 */
	int position = 0;
	/**
	 * placeBet resets this to 200 before it posts the first tick.
	 */
	int spinDelay = 120;
	int round = 0;
	long startTime = 0;

	boolean musicOn = true;

	Handler handler = null;

	/**
	 * Built with this activity when the object is constructed; placeBet posts it and onDestroy
	 * removes any pending posts.
	 */
	Runnable spinTask = new FruitTickRunnable(this);

	/** 根据选择的倍率数量显示到界面上 */
	private void refreshMultiplier() {
		eggText.setText("X" + multiplier);
	}

	private void showCoins(int amount) {
		coinText.setText(getString(R.string.f210_coins, amount));
	}

	/**
	 * Uses request code 1. onActivityResult recognises the answer by its number extra, not by the
	 * request code.
	 */
	private void openBetInput(int number, int value) {
		Intent intentInput = new Intent(this, FrtInputDialog.class);
		intentInput.putExtra("number", number);
		intentInput.putExtra("value", value);
		this.startActivityForResult(intentInput, 1);
	}

	/** 高亮转轮当前位置并调整转动间隔 */
	static void stepWheel(FruitActivity activity) {
		// Example: position 14 highlights cell 2 (product 2), and position 24 is a lap boundary
		// that sets round to 2.
		int index = activity.position % 12;
		activity.currentProduct = (Integer) activity.wheelProducts.get(index);
		for (int j = 0; j < 12; j++) {
			ImageButton button = (ImageButton) activity.wheelButtons.get(j);
			if (j == index) {
				button.setBackgroundResource(R.drawable.fruit_item_selected);
			} else {
				button.setBackgroundResource(R.drawable.fruit_item_normal);
			}
		}
		if (activity.musicOn) {
			activity.wheelSound.start();
		}
		if (activity.position % 12 == 0) {
			activity.round = activity.position / 12;
		}
		// For the first five laps (round 0 to 4), each step shortens spinDelay by 20 ms; after
		// that, each step lengthens it by 20 ms. Starting from 200, the wheel therefore speeds up
		// and then slows down.
		if (activity.round > 4) {
			activity.spinDelay += 20;
		} else {
			activity.spinDelay -= 20;
		}
	}

	/**
	 * When offline is true, shows a network-failure message. Otherwise shows the server message,
	 * in red when userWinScore is positive, and updates the coins to the new userScore. The round
	 * state is reset in both cases.
	 */
	private void showResult(boolean offline) {
		if (offline) {
			Intent intentDialog = new Intent(this, FrtDialog.class);
			intentDialog.putExtra("msg", "网络连接失败，请重试！");
			intentDialog.putExtra("earn", false);
			// Uses request code 1. A reply carrying a positive hitNext extra starts another round
			// through placeBet in onActivityResult.
			startActivityForResult(intentDialog, 1);
		} else {
			Intent intentDialog = new Intent(this, FrtDialog.class);
			intentDialog.putExtra("msg", result.getString("msg"));
			intentDialog.putExtra("earn", result.getInt("userWinScore") > 0);
			startActivityForResult(intentDialog, 1);
			showCoins(result.getInt("userScore"));
		}
		resetRound();
	}

	/** 判断本局是否结束，结束时显示结果 */
	static boolean checkRoundEnd(FruitActivity activity) {
		// Returns true only when a result was shown. Example: at 15 s with a result loaded, the
		// round ends on the first tick whose currentProduct equals winProduct; at 41 s with no
		// result, the failure dialog is shown instead.
		boolean finished = true;
		long elapsed = System.currentTimeMillis() - activity.startTime;
		if (elapsed > 13000L && activity.result != null
				&& activity.currentProduct == activity.result.getInt("winProduct")) {
			activity.showResult(false);
		} else if (elapsed > 40000L && activity.result == null) {
			activity.showResult(true);
		} else {
			finished = false;
		}
		return finished;
	}

	private void refreshBetTotal() {
		betTotalText.setText(this.getString(R.string.f210_bet_total, multiplier
				* betTable.total()));
	}

	private void placeBet() {
		// The stake is the multiplier times the slot sum, so multiplier 3 with slots 10 and 5
		// gives 45. A zero stake is refused, and so is a stake equal to or above the user's SCORE,
		// so 45 against a score of 45 is refused.
		int betTotal = multiplier * betTable.total();
		int userScore = AppData.getCurrentUser().getInt("SCORE");
		if (betTotal == 0) {
			Toast.makeText(this, "请点击下方的水果投注！", Toast.LENGTH_LONG).show();
		} else if (betTotal >= userScore) {
			Toast.makeText(this, "您的银币不足，请重投或者降低倍率！", Toast.LENGTH_LONG)
					.show();
		} else {
			// Resetting first makes the spin start at position 0 with spinDelay 200. startTime
			// must be set before the first tick because checkRoundEnd measures elapsed time from
			// it.
			resetRound();
			spinning = true;
			if (musicOn) {
				betSound.start();
			}
			startTime = System.currentTimeMillis();
			handler.postDelayed(spinTask, spinDelay);
			FruitLoadTask task = new FruitLoadTask(this);
			task.execute(new String[] { "" });
			new PlayTask().execute(new Integer[] { 142 });
		}
	}

	/**
	 * Returns all round state to its idle values and clears spinning, which unlocks the bet clicks
	 * and the back key.
	 */
	private void resetRound() {
		spinning = false;
		position = 0;
		round = 0;
		startTime = 0;
		currentProduct = 1;
		spinDelay = 200;
		MusicApp.clearImageTask(result);
	}

	@Override
	protected final void initData() {
		// Both a slot's box and its label open that slot's input.
		bet1Layout.setOnClickListener(this);
		bet1Text.setOnClickListener(this);
		bet2Layout.setOnClickListener(this);
		bet2Text.setOnClickListener(this);
		bet3Layout.setOnClickListener(this);
		bet3Text.setOnClickListener(this);
		bet4Layout.setOnClickListener(this);
		bet4Text.setOnClickListener(this);

		eggLayout.setOnClickListener(this);
		eggText.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		bet5Layout.setOnClickListener(this);
		bet5Text.setOnClickListener(this);
		bet6Layout.setOnClickListener(this);
		bet6Text.setOnClickListener(this);
		bet7Layout.setOnClickListener(this);
		bet7Text.setOnClickListener(this);

		bet8Layout.setOnClickListener(this);
		bet8Text.setOnClickListener(this);
		playButton.setOnClickListener(this);

		helpButton.setOnClickListener(this);
		musicButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		// prefs must already be set, since this method reads the multiplier, the music switch and
		// the saved bets from it.
		multiplierButton1 = (ImageButton) findViewById(R.id.menu1);
		multiplierButton2 = (ImageButton) findViewById(R.id.menu2);
		multiplierButton3 = (ImageButton) findViewById(R.id.menu3);
		multiplierButton4 = (ImageButton) findViewById(R.id.menu4);
		multiplierButton12 = (ImageButton) findViewById(R.id.menu12);
		multiplierButton11 = (ImageButton) findViewById(R.id.menu11);

		coinText = (TextView) findViewById(R.id.coins_text);
		betTotalText = (TextView) findViewById(R.id.bet_text);
		multiplierButton5 = (ImageButton) findViewById(R.id.menu5);
		multiplierButton6 = (ImageButton) findViewById(R.id.menu6);
		multiplierButton7 = (ImageButton) findViewById(R.id.menu7);
		multiplierButton8 = (ImageButton) findViewById(R.id.menu8);
		multiplierButton9 = (ImageButton) findViewById(R.id.menu9);
		multiplierButton10 = (ImageButton) findViewById(R.id.menu10);
		bet1Layout = (LinearLayout) findViewById(R.id.f210_box_btype1);
		bet1Text = (TextView) findViewById(R.id.f210_title_btype1);
		bet2Layout = (LinearLayout) findViewById(R.id.f210_box_btype2);
		bet2Text = (TextView) findViewById(R.id.f210_title_btype2);
		bet3Layout = (LinearLayout) findViewById(R.id.f210_box_btype3);
		bet3Text = (TextView) findViewById(R.id.f210_title_btype3);
		bet4Layout = (LinearLayout) findViewById(R.id.f210_box_btype4);
		bet4Text = (TextView) findViewById(R.id.f210_title_btype4);
		eggLayout = (LinearLayout) findViewById(R.id.egg_layout);
		eggText = (TextView) findViewById(R.id.multiplier_btn01);
		resetButton = (Button) findViewById(R.id.reset_btn);
		bet5Layout = (LinearLayout) findViewById(R.id.f210_box_btype5);
		bet5Text = (TextView) findViewById(R.id.f210_title_btype5);
		bet6Layout = (LinearLayout) findViewById(R.id.f210_box_btype6);
		bet6Text = (TextView) findViewById(R.id.f210_title_btype6);
		bet7Layout = (LinearLayout) findViewById(R.id.f210_box_btype7);
		bet7Text = (TextView) findViewById(R.id.f210_title_btype7);
		bet8Layout = (LinearLayout) findViewById(R.id.f210_box_btype8);
		bet8Text = (TextView) findViewById(R.id.f210_title_btype8);
		playButton = (Button) findViewById(R.id.play_btn);
		helpButton = (ImageView) findViewById(R.id.help_btn);
		musicButton = (ImageView) findViewById(R.id.music_btn);
		wheelSound = MediaPlayer.create(this, R.raw.move);
		betSound = MediaPlayer.create(this, R.raw.betsound);
		// 转轮12个位置所对应的类型
		wheelProducts = new ArrayList(16);
		// Products 7, 8 and 9 each sit on two cells, and product 9 has no bet slot.
		wheelProducts.add(Integer.valueOf(1));
		wheelProducts.add(Integer.valueOf(4));
		wheelProducts.add(Integer.valueOf(2));
		wheelProducts.add(Integer.valueOf(8));
		wheelProducts.add(Integer.valueOf(3));
		wheelProducts.add(Integer.valueOf(9));
		wheelProducts.add(Integer.valueOf(7));
		wheelProducts.add(Integer.valueOf(6));
		wheelProducts.add(Integer.valueOf(5));
		wheelProducts.add(Integer.valueOf(8));
		wheelProducts.add(Integer.valueOf(7));
		wheelProducts.add(Integer.valueOf(9));
		// 12个水果图片按钮
		wheelButtons = new ArrayList(16);
		// The order of the cells here must match wheelProducts index for index.
		wheelButtons.add(multiplierButton1);
		wheelButtons.add(multiplierButton2);
		wheelButtons.add(multiplierButton3);
		wheelButtons.add(multiplierButton4);
		wheelButtons.add(multiplierButton5);
		wheelButtons.add(multiplierButton6);
		wheelButtons.add(multiplierButton7);
		wheelButtons.add(multiplierButton8);
		wheelButtons.add(multiplierButton9);
		wheelButtons.add(multiplierButton10);
		wheelButtons.add(multiplierButton11);
		wheelButtons.add(multiplierButton12);
		// 读取设置的水果机倍率
		multiplier = StringUtils
				.parseIntOrZero(prefs.getString("FrtMuilti", "1"));
		// The FrtMuilti key read above is the one EggMuiltiDialog writes when it is launched with
		// type 1.
		refreshMultiplier();
		// 读取水果机背景声音设置
		musicOn = prefs.getBoolean("frt_music", true);
		if (musicOn) {
			musicButton.setBackgroundResource(R.drawable.music_on_btn);
		} else {
			musicButton.setBackgroundResource(R.drawable.music_off_btn);
		}
		// A slot whose key was never saved starts at 0; onDestroy writes these keys back.
		betTable = new BetTable();
		// 读取保存的投注数据
		betTable.put(1, prefs.getInt("p1", 0));
		betTable.put(2, prefs.getInt("p2", 0));
		betTable.put(3, prefs.getInt("p3", 0));
		betTable.put(4, prefs.getInt("p4", 0));
		betTable.put(5, prefs.getInt("p5", 0));
		betTable.put(6, prefs.getInt("p6", 0));
		betTable.put(7, prefs.getInt("p7", 0));
		betTable.put(8, prefs.getInt("p8", 0));
		bet1Text.setText("" + betTable.get(1));
		bet3Text.setText("" + betTable.get(3));
		bet8Text.setText("" + betTable.get(8));
		bet2Text.setText("" + betTable.get(2));
		bet6Text.setText("" + betTable.get(6));
		bet4Text.setText("" + betTable.get(4));
		bet7Text.setText("" + betTable.get(7));
		bet5Text.setText("" + betTable.get(5));
		refreshBetTotal();
		// The coins come from the current user's SCORE, the same figure placeBet checks the stake
		// against.
		showCoins(AppData.getCurrentUser().getInt("SCORE"));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is refused during a spin so the round can reach showResult; otherwise the
			// screen closes. The event is consumed either way.
			if (spinning) {
				ToastHelper.showToast(this, "请等这一局结束后再退出水果机！");
			} else {
				finish();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are not checked. Each reply is recognised by the extras it carries, and
		// the three checks below run independently of each other.
		if (data != null) {
			// 获得选择的倍率
			String muilti = data.getStringExtra("muilti");
			int value = StringUtils.parseIntOrZero(muilti);
			if (value > 0) {
				multiplier = value;
				refreshMultiplier();
				refreshBetTotal();
			}
			// 是否直接开始下一局
			int hitNext = data.getIntExtra("hitNext", 0);
			// A positive hitNext starts another round at once, with the same checks as the play
			// button.
			if (hitNext > 0) {
				placeBet();
			}
			// 获得选择的图片类型Id和值，并显示到界面上
			int btype = data.getIntExtra("number", 0);
			// btype 0 means the reply is not about a slot. Ids outside 1 to 8 still go into the
			// table but change no label and no total.
			if (btype > 0) {
				int bvalue = data.getIntExtra("value", 0);
				if (btype == 1) {
					bet1Text.setText(String.valueOf(bvalue));
				} else if (btype == 2) {
					bet2Text.setText(String.valueOf(bvalue));
				} else if (btype == 4) {
					bet4Text.setText(String.valueOf(bvalue));
				} else if (btype == 3) {
					bet3Text.setText(String.valueOf(bvalue));
				} else if (btype == 8) {
					bet8Text.setText(String.valueOf(bvalue));
				} else if (btype == 7) {
					bet7Text.setText(String.valueOf(bvalue));
				} else if (btype == 5) {
					bet5Text.setText(String.valueOf(bvalue));
				} else if (btype == 6) {
					bet6Text.setText(String.valueOf(bvalue));
				}
				betTable.put(btype, bvalue);
				refreshBetTotal();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The music toggle works even during a spin. It affects the next sound played and is saved
		// only in onDestroy.
		if (v == musicButton) {
			if (musicOn) {
				musicOn = false;
			} else {
				musicOn = true;
			}
			if (musicOn) {
				musicButton.setBackgroundResource(R.drawable.music_on_btn);
			} else {
				musicButton.setBackgroundResource(R.drawable.music_off_btn);
			}
		}
		if (!spinning) {
			if (v == bet1Layout || v == bet1Text) {
				openBetInput(1, betTable.get(1));
			} else if (v == bet3Layout || v == bet3Text) {
				openBetInput(3, betTable.get(3));
			} else if (v == bet8Layout || v == bet8Text) {
				openBetInput(8, betTable.get(8));
			} else if (v == bet2Layout || v == bet2Text) {
				openBetInput(2, betTable.get(2));
			} else if (v == bet6Layout || v == bet6Text) {
				openBetInput(6, betTable.get(6));
			} else if (v == bet4Layout || v == bet4Text) {
				openBetInput(4, betTable.get(4));
			} else if (v == bet7Layout || v == bet7Text) {
				openBetInput(7, betTable.get(7));
			} else if (v == bet5Layout || v == bet5Text) {
				openBetInput(5, betTable.get(5));
			} else if (v == eggLayout || v == eggText) {
				Intent intentEgg = new Intent(this, EggMuiltiDialog.class);
				// Type 1 makes the dialog use the FrtMuilti key and a limit of 1 to 100.
				intentEgg.putExtra("type", 1);
				startActivityForResult(intentEgg, 1234);
			} else if (v == resetButton) {
				// After clear, every slot reads 0 through get, which matches the labels reset
				// below.
				betTable.clear();
				bet1Text.setText("0");
				bet2Text.setText("0");
				bet4Text.setText("0");
				bet7Text.setText("0");
				bet5Text.setText("0");
				bet6Text.setText("0");
				bet3Text.setText("0");
				bet8Text.setText("0");
				refreshBetTotal();
			} else if (v == playButton) {
				placeBet();
			} else if (v == helpButton) {
				Intent intentfruit = new Intent(this, BaseWebview.class);
				intentfruit.putExtra("title", "水果机帮助");
				// The base of the help page is the music.musicportal.host system property, with a
				// built-in default when it is unset.
				intentfruit.putExtra("url", System.getProperty("music.musicportal.host", "https://www.musicportal.example:9443/client") + "/fruitMachine/help.do");
				this.startActivity(intentfruit);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fruit_main);
		// prefs and handler must exist before initViews runs and before any placeBet.
		prefs = getSharedPreferences("musicsetting", 0);
		handler = new Handler();
		initViews();
		initData();
		PlayTask task = new PlayTask();
		task.execute(new Integer[] { 141 });
		LoadDataTask loadTask = new LoadDataTask(this);
		loadTask.execute(new String[] { "0x40002" });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves all eight slots and the music switch so that initViews can restore them next time.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("p1", betTable.get(1));
		editor.putInt("p2", betTable.get(2));
		editor.putInt("p3", betTable.get(3));
		editor.putInt("p4", betTable.get(4));
		editor.putInt("p5", betTable.get(5));
		editor.putInt("p6", betTable.get(6));
		editor.putInt("p7", betTable.get(7));
		editor.putInt("p8", betTable.get(8));
		editor.putBoolean("frt_music", musicOn);
		editor.commit();
		// Pending ticks are removed before the handler is dropped.
		handler.removeCallbacks(spinTask);
		handler = null;
		MusicApp.clearImageTask(result);
		MusicApp.clearList(wheelProducts);
		MusicApp.clearList(wheelButtons);
		betTable.clear();
		betTable = null;
		prefs = null;
		wheelSound.stop();
		wheelSound.release();
		wheelSound = null;
		betSound.stop();
		betSound.release();
		betSound = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
