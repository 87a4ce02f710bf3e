/*
 * Runs a three-egg prize game: GetIndexCountTask loads a round (free hits, random code, coin
 * balance, tips and three products), resets the eggs and unlocks them. Tapping an egg locks all
 * three and sends GetEggsTask, whose check code mixes the user id, the round's random code, the
 * type and product3's score. On success doHitEgg reveals product3 under the tapped egg and opens
 * EggDialog, whose result either loads the next round or enables the again button. A 15-second
 * SuperTimer refreshes a flipping notice of recent results and polls for new discussion posts, and
 * a paged list shows winners.
 */
package com.ixranor.music.app.egg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixranor.common.encrypt.MD5;
import com.ixranor.common.http.HttpGeter;
import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.timer.SuperTimer;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.AlwaysMarqueeTextView;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.activities19.Active19Discuss;
import com.ixranor.music.app.newcircle.MyFriendsMain;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.cache.BitmapCache;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 幸运砸金蛋
 */
public class EggMain extends ScrollLoadDataActivity implements OnClickListener {
	private Button btnEggBtnHelp, btnEggBtnCircle, btnTalk;
	private ImageView ivEggImg01, ivEggImg02, ivEggImg03, ivEggAgain;
	private TextView tvCount;
	private ListView lvListView;
	private DataAdapter dataAdapter;
	private FooterView footerView = null;
	private ViewFlipper noticeFlipper;// 最新开奖通告
	private SuperTimer noticeTimer = null; // 通告定时器
	/**
	 * Products of the last loaded round. product3 is the one revealed under the tapped egg and
	 * sent with the hit, and product1 and product2 fill the other two eggs.
	 */
	private MapBean product1 = null;
	private MapBean product2 = null;
	private MapBean product3 = null;
	/**
	 * Set from each round response. While it is above zero, hits go out with rate 0 and the
	 * multiplier controls stay hidden.
	 */
	private int count = 0; // 免费次数
	private int score;
	/**
	 * Reloaded from the "EggMuilti" preference in onResume and from the "muilti" extra in
	 * onActivityResult.
	 */
	private int muiltip = 1; // 投注默认1倍
	/**
	 * Read in onCreate from the "type" extra, or from the launching Uri's type query parameter
	 * when the extra is missing or negative.
	 */
	private int type = 0;// 砸蛋种类:0-正常砸金蛋,1-特殊砸金蛋
	/**
	 * A value of -1 in the hit response means the balance cannot cover the bet.
	 */
	private int lessCount; // 剩余金蛋数
	/**
	 * Set from each round's randomData and mixed into the hit check code, so a hit needs a loaded
	 * round first.
	 */
	private String randomCode = "";
	private String tips;
	private int timerCount = 0; // 定时计数，多次数才获取一次
	/**
	 * Set by lock before a hit request and cleared by unlock when a round loads or a hit is
	 * refused for low balance.
	 */
	private boolean locked = false;
	/**
	 * Kept so the hit retry dialog can resend the request for the same egg.
	 */
	private int hitEggIndex = 1; // 当前砸的金蛋

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.egg_main);

		MobclickAgent.onEvent(this, "enter_break_egg");

		Intent intent = getIntent();
		if (intent != null) {
			// The default of -1 lets a missing extra fall through to the Uri lookup below.
			type = intent.getIntExtra("type", -1);
		}
		if (type < 0) {
			Uri uri = intent.getData();
			if (uri != null) {
				type = StringUtil.toInt(uri.getQueryParameter("type"));
			}
		}

		// Starting balance from cached user info; each round response overwrites it.
		score = Constant.getUserInfo().getInt("SCORE");

		initViews();
		initEvents();

		// The discussion badge is checked once here; after that, each timer tick repeats the
		// check.
		new IsNewDataTask().execute("");
		// 执行任务
		excuteTask();
	}

	@Override
	protected void initViews() {
		btnEggBtnHelp = (Button) findViewById(R.id.egg_btn_help);
		noticeFlipper = (ViewFlipper) findViewById(R.id.notice_flipper);
		btnEggBtnCircle = (Button) findViewById(R.id.egg_btn_circle);
		ivEggImg01 = (ImageView) findViewById(R.id.egg_img_01);
		ivEggImg02 = (ImageView) findViewById(R.id.egg_img_02);
		ivEggImg03 = (ImageView) findViewById(R.id.egg_img_03);
		ivEggAgain = (ImageView) findViewById(R.id.egg_again);
		btnTalk = (Button) findViewById(R.id.talk_btn);
		lvListView = (ListView) findViewById(R.id.listView);

		// The footer's reload button refetches the winner page at the current index.
		footerView = new FooterView(this, true);
		footerView.setReloadButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetWinnerListTask().execute("");

			}
		});

		dataAdapter = new DataAdapter();
		lvListView.setAdapter(dataAdapter);

		tvCount = (TextView) findViewById(R.id.count);

		new SendPageIdTask().execute(101);

		// 最新开奖通告定时器
		noticeTimer = new SuperTimer(15, TimeUnit.SECONDS, new FlipperTimer());
	}

	@Override
	protected void initEvents() {
		btnEggBtnHelp.setOnClickListener(this);
		btnEggBtnCircle.setOnClickListener(this);
		ivEggImg01.setOnClickListener(this);
		ivEggImg02.setOnClickListener(this);
		ivEggImg03.setOnClickListener(this);
		btnTalk.setOnClickListener(this);
	}

	/**
	 * Rebuilds the notice views from the record list, formatting each with egg_top. A null or
	 * empty list gets one placeholder view and flipping stops.
	 */
	private void initFlipper(List<MapBean> dataList) {
		if (noticeFlipper != null) {
			noticeFlipper.removeAllViews();
			if (dataList != null && dataList.size() > 0) {
				for (MapBean map : dataList) {
					String date = map.get("create_date");
					String nickName = map.get("nick_name");
					String score = map.get("score");
					String allScore = map.get("allscore");
					noticeFlipper.addView(new AlwaysMarqueeTextView(this, getString(R.string.egg_top, date, nickName, score,
							allScore)));
				}
				noticeFlipper.startFlipping();
			} else {
				noticeFlipper.addView(new AlwaysMarqueeTextView(this, "暂无最新砸蛋数据，砸蛋去..."));
				noticeFlipper.stopFlipping();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnEggBtnHelp) {
			// Type 1 opens the special help page and any other type the daily one, both under the
			// host from the music.urls.host system property or its built-in default.
			if (type == 1) {
				UIUtils.startWebView(this, "幸运金蛋帮助", System.getProperty("music.urls.host", "http://203.0.113.10:8989/client") + "/egg/specialHelp.do");
			} else {
				UIUtils.startWebView(this, "幸运金蛋帮助", System.getProperty("music.urls.host", "http://203.0.113.10:8989/client") + "/egg/helpDay.do");
			}
		} else if (v == btnEggBtnCircle) {
			// The multiplier dialog's answer comes back through onActivityResult as the "muilti"
			// extra.
			Intent intent = new Intent(this, EggMuiltiDialog.class);
			startActivityForResult(intent, 1234);
		} else if (v == ivEggAgain) {
			excuteTask();
		} else if (v == ivEggImg01) {
			hitEggs(1);
		} else if (v == ivEggImg02) {
			hitEggs(2);
		} else if (v == ivEggImg03) {
			hitEggs(3);
		} else if (v == btnTalk) {
			// Clears the "new" badge before opening the discussion with type 1.
			btnTalk.setText("讨论");
			Intent it = new Intent(this, Active19Discuss.class);
			it.putExtra("type", 1);
			this.startActivity(it);

		}

	}

	/**
	 * Synchronized check-and-lock so only one hit request starts; further taps are dropped until
	 * unlock.
	 */
	private synchronized void hitEggs(int eggIndex) {
		if (!isLock()) {
			lock();
			hitEgg(eggIndex);
		}

	}

	private synchronized boolean isLock() {
		return locked;
	}

	/**
	 * 锁定
	 */
	private synchronized void lock() {
		// Removes the listeners as well as clearing the clickable flag, so taps are ignored at the
		// view itself.
		locked = true;
		ivEggImg01.setOnClickListener(null);
		ivEggImg02.setOnClickListener(null);
		ivEggImg03.setOnClickListener(null);
		ivEggImg01.setClickable(false);
		ivEggImg02.setClickable(false);
		ivEggImg03.setClickable(false);
	}

	/**
	 * 解锁
	 */
	private synchronized void unlock() {
		locked = false;
		ivEggImg01.setOnClickListener(this);
		ivEggImg02.setOnClickListener(this);
		ivEggImg03.setOnClickListener(this);
		ivEggImg01.setClickable(true);
		ivEggImg02.setClickable(true);
		ivEggImg03.setClickable(true);
	}

	private void hitEgg(int eggIndex) {
		// Picks the rate for the hit. With free hits left, it sends the current type with rate 0.
		// With type 1 and none left, it only shows a toast and unlocks, since no request follows.
		// Otherwise it sends type 0 with the multiplier. For example, count 0, type 0 and muiltip
		// 3 give GetEggsTask(0, 3, eggIndex).
		hitEggIndex = eggIndex;
		if (count > 0) {
			// 免费了, 无须加倍计算
			new GetEggsTask(type, 0, eggIndex).execute("");
		} else if (type == 1) {
			// 没有免费的了
			ToastUtil.show(this, "您特别活动的砸蛋次数已经用完了哦！");
			unlock();
		} else {
			// 没有免费的了
			new GetEggsTask(0, muiltip, eggIndex).execute("");
		}
	}

	/**
	 * Toggles only the clickable flag and leaves the listeners in place, unlike lock and unlock.
	 */
	private void setEggsClickable(boolean clickable) {
		ivEggImg01.setClickable(clickable);
		ivEggImg02.setClickable(clickable);
		ivEggImg03.setClickable(clickable);
	}

	/**
	 * The tapped egg gets product3's win_icon and the other slots get product1 and product2. For
	 * example, tapping egg 2 puts product1 in slot 1 and product2 in slot 3.
	 */
	@SuppressWarnings("deprecation")
	private void doHitEgg(int eggIndex) {
		// 显示图片
		if (eggIndex == 1) {
			Constant.loadPrizeIcon(ivEggImg01, product3.get("win_icon"), 0);
			Constant.loadPrizeIcon(ivEggImg02, product1.get("icon"), 0);
			Constant.loadPrizeIcon(ivEggImg03, product2.get("icon"), 0);
		} else if (eggIndex == 2) {
			Constant.loadPrizeIcon(ivEggImg02, product3.get("win_icon"), 0);
			Constant.loadPrizeIcon(ivEggImg01, product1.get("icon"), 0);
			Constant.loadPrizeIcon(ivEggImg03, product2.get("icon"), 0);
		} else if (eggIndex == 3) {
			Constant.loadPrizeIcon(ivEggImg03, product3.get("win_icon"), 0);
			Constant.loadPrizeIcon(ivEggImg02, product1.get("icon"), 0);
			Constant.loadPrizeIcon(ivEggImg01, product2.get("icon"), 0);
		}

		// One params object from egg 3 is shared by all three, with height set to width so the
		// icons show square. A round load puts back WRAP_CONTENT.
		LayoutParams params = (LayoutParams) ivEggImg03.getLayoutParams();
		params.height = params.width;
		ivEggImg01.setLayoutParams(params);
		ivEggImg02.setLayoutParams(params);
		ivEggImg03.setLayoutParams(params);

		ivEggAgain.setVisibility(View.VISIBLE);

		// The eggs stay unclickable until the next round loads.
		setEggsClickable(false);

		Intent intent = new Intent(this, EggDialog.class);
		intent.putExtra("productId", product3.get("id"));
		intent.putExtra("productType", product3.getInt("product_type"));
		intent.putExtra("score", product3.get("score"));
		// 中奖图标
		intent.putExtra("icon", product3.get("win_icon"));
		// The multiplier is passed only for paid hits, matching the rate chosen in hitEgg.
		if (count <= 0)
			intent.putExtra("rate", muiltip);
		// onActivityResult does not check this request code and treats it like the multiplier
		// dialog's 1234.
		startActivityForResult(intent, 1);
	}

	/**
	 * Retry reloads the round; cancel closes the screen through DialogCancleListener.
	 */
	private void showReloadDialog(String tip) {
		if (this == null || isFinishing())
			return;

		new AlertDialog.Builder(this).setTitle("加载失败").setMessage(tip)
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						excuteTask();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.btn_cancle, new DialogCancleListener()).show();
	}

	/**
	 * Used as the cancel button of both failure dialogs, so cancelling either one ends the
	 * activity.
	 */
	class DialogCancleListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// 结束活动
			finish();
		}
	}

	private void showHitDialog(String tip) {
		new AlertDialog.Builder(this).setTitle("砸蛋失败").setMessage(tip)
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Repeats hitEgg's rate choice, using the remembered hitEggIndex.
						if (count > 0) {
							// 免费了, 无须加倍计算
							new GetEggsTask(type, 0, hitEggIndex).execute("");
						} else if (type == 1) {
							// 没有免费的了
							ToastUtil.show(EggMain.this, "您特别活动的砸蛋次数已经用完了哦！");
						} else {
							// 没有免费的了
							new GetEggsTask(0, muiltip, hitEggIndex).execute("");
						}
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.btn_cancle, new DialogCancleListener()).show();
	}

	private void showNoCountDialog() {
		// Offers only a button that opens the app wall for earning coins.
		new AlertDialog.Builder(this).setTitle("余额不足").setMessage("您当前的余额不足下注哦！请修改投注倍数或努力赚银币吧！")
				.setPositiveButton("去赚银币", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getApp();
						MusicApp.startAppsWall(EggMain.this);
					}
				}).show();
	}

	/**
	 * All round loads pass through here: onCreate, the again button, the reload retry, and
	 * onActivityResult when hitNext is 1.
	 */
	@Override
	public void excuteTask() {
		new GetIndexCountTask(type).execute("");
	}

	/**
	 * Loads one round for the type captured at construction, which shadows the activity's type
	 * field.
	 */
	class GetIndexCountTask extends AsyncTask<String, Void, ResResultList> {
		ProgressDialog pd = null;
		int type = 0;

		public GetIndexCountTask(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = DialogUtils.showTip(EggMain.this, null, StatRes.wait_tip);
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			// The request's check value is the MD5 of user id, literal salt and type.
			String checkCode = new StringBuilder().append(Constant.USER_ID).append("CHECK_CODE_SALT").append(type)
					.toString();
			// 有免费的，则投注数无效，设置为0
			int rate = 0;
			// Uses count from the previous response, because this method overwrites count only
			// after the request returns.
			if (count > 0) {
				rate = 0;
			} else if (type == 1) {
				rate = 0;
			} else {
				rate = muiltip;
			}
			ResResult result = UserService.getContent(Urls.getEggNew(type, rate, MD5.getMD5Str(checkCode)));
			ResResultList list = null;

			try {
				// Writes the parsed values straight into activity fields from the background
				// thread. Any parse exception yields null, which leads to the reload dialog.
				JSONObject obj = new JSONObject(result.getContent());
				count = JsonParse.getInt("count", obj);
				randomCode = JsonParse.getString("randomData", obj);
				score = JsonParse.getInt("score", obj);
				tips = JsonParse.getString("desc", obj);
				List<MapBean> dataList = JsonParse.parseToListMap(JsonParse.getString("product", obj));
				// Products are replaced only when exactly three arrive. Otherwise the earlier
				// three stay, and a list is still returned if all three were set before.
				if (dataList != null && dataList.size() == 3) {
					product1 = dataList.get(0);
					product2 = dataList.get(1);
					product3 = dataList.get(2);
				}
				if (product1 != null && product2 != null && product3 != null) {
					list = new ResResultList();
					list.setStatus(result.getStatus());
					list.setResultMaps(dataList);
				}
			} catch (Exception e) {
				list = null;
			}

			return list;
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);

			// Skips all UI work, including dismissing the dialog, once the activity is finishing.
			if (UIUtils.finished(EggMain.this)) {
				return;
			}

			DialogUtils.dimiss(EggMain.this, pd);

			// Success needs status 200 and a product list.
			if (result != null && result.getStatus() == 200 && result.getResultMaps() != null) {
				// 解锁
				unlock();
				// 还原图片显示
				ivEggAgain.setVisibility(View.GONE);
				ivEggImg01.setImageResource(R.drawable.egg);
				ivEggImg02.setImageResource(R.drawable.egg);
				ivEggImg03.setImageResource(R.drawable.egg);

				setEggsClickable(true);

				LayoutParams params = (LayoutParams) ivEggImg03.getLayoutParams();
				params.height = LayoutParams.WRAP_CONTENT;
				ivEggImg01.setLayoutParams(params);
				ivEggImg02.setLayoutParams(params);
				ivEggImg03.setLayoutParams(params);

				// Balance and multiplier show only in normal mode without free hits. For example,
				// score 500 and muiltip 2 give the text "当前银币:500" followed by "当前倍数:2倍" and the
				// tips.
				if (count <= 0 && type == 0) {
					// 没有免费次数，显示倍数设置
					btnEggBtnCircle.setVisibility(View.VISIBLE);
					tvCount.setText("当前银币:" + score + ",\n 当前倍数:" + muiltip + "倍,\n" + tips);
				} else {
					btnEggBtnCircle.setVisibility(View.GONE);
					tvCount.setText(tips);
				}
				// Fetches the product icons in the background into BitmapCache.
				new GetListIconAsyncTask(result.getResultMaps()).execute("");
			} else {
				// Status 1000 maps to the timeout message and 500 to the connection error.
				// Anything else, including a null result, gets the generic load-failed message.
				if (result != null && result.getStatus() == 1000) {
					showReloadDialog("网络连接超时，请重试！");
				} else if (result != null && result.getStatus() == 500) {
					showReloadDialog("网络连接异常，请重试！");
				} else {
					showReloadDialog("数据加载失败，请重试！");
				}
			}
		}
	}

	/**
	 * For each product it fetches win_icon when isWinning is 1 and icon otherwise. stop() makes
	 * the loop quit before the next product.
	 */
	public class GetListIconAsyncTask extends AsyncTask<String, Integer, Boolean> {
		List<MapBean> list;
		boolean isAlive = true;

		public GetListIconAsyncTask(List<MapBean> list) {
			this.list = list;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			if (list != null && !list.isEmpty()) {
				Log.d("icon", "start");
				for (MapBean map : list) {
					if (!isAlive) {
						Log.d("icon", "thread exit!");
						return true;
					}
					if (map.getInt("isWinning") == 1) {
						loadBitmap(map, "win_icon");
					} else {
						loadBitmap(map, "icon");
					}
				}
			} else {
				return false;
			}

			return false;
		}

		public void stop() {
			isAlive = false;
		}

		private void loadBitmap(MapBean map, String key) {
			try {
				String url = map.get(key);
				// Only non-empty relative paths are fetched, prefixed with the host. Their cache
				// key is the MD5 of the relative path, and a failure on one item is swallowed so
				// the loop goes on.
				if (!StringUtil.isEmpty(url) && !url.startsWith("http")) {
					String cacheKey = MD5.getMD5Str(url);
					url = System.getProperty("music.urls.host", "http://203.0.113.10:8989/client") + url;
					Bitmap bm = BitmapCache.getInstance().getBitmap(cacheKey);

					if (bm == null) {
						HttpUtils.getHttpGeter();
						bm = HttpGeter.getBitmap(url, null);
						if (bm != null) {
							BitmapCache.getInstance().put(cacheKey, bm);
						}
					}

					if (bm != null) {
						publishProgress(0);
					}
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Sends one hit and records the "breakEgg" analytics event on construction. Here id is the egg
	 * slot 1 to 3 passed on to doHitEgg, not a product id.
	 */
	class GetEggsTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd = null;
		int type = 0;
		String checkCode = null;
		int rate = 0;
		int id = 0;

		public GetEggsTask(int type, int rate, int id) {
			MobclickAgent.onEvent(EggMain.this, "breakEgg");

			this.type = type;
			this.rate = rate;
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = DialogUtils.showTip(EggMain.this, null, StatRes.wait_tip);

			// Built on the UI thread from user id, randomCode, salt, type and product3's score, so
			// product3 must come from a loaded round.
			checkCode = new StringBuilder().append(Constant.USER_ID).append(randomCode).append("CHECK_CODE_SALT")
					.append(type).append(product3.get("score")).toString();
		}

		/**
		 * Sends type, rate, product3's score and id, and the hashed check code.
		 */
		@Override
		protected ResResult doInBackground(String... params) {
			// type:0是正常砸蛋,type:1是特殊砸蛋
			return UserService.getObjResult(Urls.doHitEgg(type, rate, product3.getInt("score"), product3.getInt("id"),
					MD5.getMD5Str(checkCode)));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(EggMain.this)) {
				return;
			}

			DialogUtils.dimiss(EggMain.this, pd);

			if (result != null && result.getStatus() == 200 && result.getResultMap() != null) {
				// A count of -1 shows the low-balance dialog and unlocks, so another egg can be
				// tried after changing the multiplier. Any other value reveals the prize.
				lessCount = result.getResultMap().getInt("count");
				// 钱币不足
				if (lessCount == -1) {
					showNoCountDialog();
					unlock();
				} else {
					doHitEgg(id);
				}
			} else {
				// Uses the same status mapping as the round load but with the hit retry dialog;
				// the eggs stay locked while it shows.
				if (result != null && result.getStatus() == 1000) {
					showHitDialog("砸蛋超时，请重试！");
				} else if (result != null && result.getStatus() == 500) {
					showHitDialog("砸蛋异常，请重试！");
				} else {
					showHitDialog("砸蛋失败，请重试！");
				}
			}

		}
	}

	/**
	 * Pages with the inherited index and pageSize. Page 0 goes through dealResult and later pages
	 * through changeResult.
	 */
	class GetWinnerListTask extends AsyncTask<String, Void, ResResultList> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			footerView.showLoading();
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			return UserService.getResult(Urls.getEggWinList(index, pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			if (index == 0) {
				UIUtils.dealResult(EggMain.this, result, dataAdapter, footerView);
			} else {
				UIUtils.changeResult(EggMain.this, result, dataAdapter, footerView);
			}
		}
	}

	/**
	 * Rows show the winner's nickname and date followed by a coloured note. is_gather_silvercoin 0
	 * gives red "won" text and any other value blue "lost" text, both with product_score.
	 */
	class DataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public DataAdapter() {
			layoutInflater = LayoutInflater.from(EggMain.this);
		}

		class ViewHolder {
			TextView tvWinner;
			TextView tvDesc;
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			MapBean bean = (MapBean) list.get(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.egg_winner_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvWinner = (TextView) convertView.findViewById(R.id.winner);
				viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.desc);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String desc = "";

			// 是否亏损了
			if (bean.getInt("is_gather_silvercoin") == 0) {
				desc = "<font color=\"red\">" + " 赢取了 " + bean.get("product_score") + " 银币。</font>";
			} else {
				desc = "<font color=\"blue\">" + " 亏损了 " + bean.get("product_score") + " 银币。</font>";
			}

			viewHolder.tvWinner.setText(bean.get("nick_name"));
			viewHolder.tvDesc.setText(Html.fromHtml(bean.get("create_date") + desc));
			// A fresh listener on each bind means a recycled row opens the user it currently
			// shows.
			convertView.setOnClickListener(new Listener(bean));

			return convertView;
		}

		class Listener implements OnClickListener {
			private MapBean data = null;

			public Listener(MapBean data) {
				this.data = data;
			}

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(EggMain.this, MyFriendsMain.class);
				intent.putExtra("user_id", data.get("user_id"));
				intent.putExtra("nick_name", data.get("nick_name"));
				intent.putExtra("user_name", data.get("user_name"));
				intent.putExtra("imsidn", data.get("imsidn"));
				startActivity(intent);
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		noticeTimer.startTimer();

		// Resets to the first page and clears the rows before reloading, so the list is rebuilt on
		// each return.
		index = 0;
		dataAdapter.changeDatas(null);
		new GetWinnerListTask().execute("");

		// A missing preference gives the default multiplier of 1.
		muiltip = StringUtil.toInt(getSharedPreferences("musicsetting", android.content.Context.MODE_PRIVATE)
				.getString("EggMuilti", "1"));
	}

	@Override
	protected void onPause() {
		super.onPause();

		noticeTimer.stopTimer();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back key down the screen finishes directly, without passing the event on.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the timer and releases the adapter, strings and product maps.
		noticeTimer.stopTimer();
		noticeTimer = null;
		destroyResource(dataAdapter);
		tips = null;
		randomCode = null;
		MusicApp.setNull(product1);
		MusicApp.setNull(product2);
		MusicApp.setNull(product3);
	}

	/**
	 * 砸蛋通告定时器
	 */
	class FlipperTimer implements SuperTimer.OnTimerListener {
		@Override
		public Object OnTimerExecute(String taskId) {
			if (timerCount == 20 || noticeFlipper.getChildCount() == 0) {
				timerCount = 0;
				return UserService.getResult(Urls.breakEggRecord(0, 5));
			}
			return null;
		}

		@Override
		public void OnPreTimer(String taskId) {
		}

		@Override
		public void OnPostTimer(String taskId, Object result) {
			if (UIUtils.finished(EggMain.this)) {
				return;
			}

			// Counted on every tick, even when nothing was fetched.
			timerCount++;

			if (result != null) {
				ResResultList datas = (ResResultList) result;
				if (datas != null) {
					initFlipper(datas.getResultMaps());
				}
			}

			// Polls for new discussion posts on every tick.
			new IsNewDataTask().execute("");
		}
	}

	/**
	 * Reads the last seen "egg_commentId" (default 0) before asking the server. A positive count
	 * in the reply adds a red "new" mark to the Talk button.
	 */
	class IsNewDataTask extends AsyncTask<String, Void, ResResult> {
		private int commentId = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 获取commentId
			commentId = getSharedPreferences("musicsetting", android.content.Context.MODE_PRIVATE).getInt(
					"egg_commentId", 0);
		}

		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getContent(Urls.getIsNewData(1, commentId));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(EggMain.this)) {
				return;
			}

			if (result != null && !StringUtil.isEmpty(result.getContent())) {
				int newDataCount = StringUtil.toInt(result.getContent());
				if (newDataCount > 0)
					btnTalk.setText(Html.fromHtml("讨论[<font color='red'>new</font>]"));
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both the multiplier dialog and EggDialog return here. The label updates only when the
		// parsed multiplier is positive.
		muiltip = StringUtil.toInt(data.getStringExtra("muilti"));

		if (muiltip > 0) {
			tvCount.setText("当前银币:" + score + ",\n 当前倍数:" + muiltip + "倍,\n" + tips);
		}

		// hitNext 1 disables the again button and loads the next round at once. Any other value
		// makes the again button tappable for a manual reload.
		int hitNext = data.getIntExtra("hitNext", 0);
		if (hitNext == 1) {
			ivEggAgain.setOnClickListener(null);
			ivEggAgain.setClickable(false);
			excuteTask();
		} else {
			ivEggAgain.setOnClickListener(this);
			ivEggAgain.setClickable(true);
		}
	}
}
