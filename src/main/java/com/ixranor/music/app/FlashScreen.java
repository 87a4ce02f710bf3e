/*
 * Launch screen. It initializes the application object, sets up a looping frame animation on the
 * splash image, records the first launch of each version code, and stores the ContentResolver for
 * shared use. If "next_yes" is unset it shows a non-cancelable consent dialog; otherwise it starts
 * FlashScreenLoginTask. Back presses are swallowed while this screen shows. applyLoginResult
 * copies a login response into AppData and UserSession, and showErrorDialog routes its button and
 * cancel to listeners holding this screen.
 */
package com.ixranor.music.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.UserSession;
import com.ixranor.music.MusicApp;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.ModelParser;
import com.ixranor.provider.ResolverHolder;
import com.ixranor.ui.utils.Views;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class FlashScreen extends Activity {

	/**
	 * The "musicsetting" preferences opened in mode 0 (private), shared with IntroduceActivity;
	 * cleared in onDestroy.
	 */
	SharedPreferences settings = null;
	/**
	 * 数据库中是否已经存在数据,默认false,不存在
	 */
	boolean existFlag = false;

	String channelId;
	/*
	 * 启动动画
	 */
	private ImageView splashImage;
	/**
	 * Taken from the image's background after the animation resource is set, and set not to stop
	 * after one pass.
	 */
	AnimationDrawable splashAnimation;

	/**
	 * 处理登录返回的数据
	 */
	static void applyLoginResult(JsonMap result) {
		// A null result leaves all state unchanged. A "phonebymsg" value above 0 sets the flag
		// true, and 0 or below sets it false.
		if (result != null) {
			if (result.getInt("phonebymsg") > 0) {
				AppData.phoneByMsg = true;
			} else {
				AppData.phoneByMsg = false;
			}
			UserSession.setUser(ModelParser.parseBasicInfo(result
					.getString("basicInfo")));
			result.getString("flowGiftInfoList");
		}
	}

	/**
	 * 显示提示对话框
	 */
	static void showErrorDialog(FlashScreen screen, int messageId) {
		// Both the OK button and cancelling the dialog go to listeners that receive this screen.
		new AlertDialog.Builder(screen).setTitle("").setMessage(messageId)
				.setNegativeButton(R.string.dialog_ok,
						new FlashScreenExitListener(screen))
				.setOnCancelListener(new FlashScreenCancelListener(screen))
				.create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 拦截back事件
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置ui
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除头
		// requestWindowFeature has to run before content is set, which is why it comes first.
		this.setContentView(R.layout.flash_screen);
		MusicApp myApp = (MusicApp) this.getApplicationContext();
		// The application object is initialized before the rest of this method uses shared app
		// state.
		myApp.initialize(this.getApplicationContext());

		/**
		 * 设置启动图标动画
		 */
		splashImage = (ImageView) findViewById(R.id.splash_image);
		splashImage.setBackgroundResource(R.anim.splash_startup_picture);
		splashAnimation = (AnimationDrawable) splashImage.getBackground();

		splashAnimation.setOneShot(false);

		ViewTreeObserver vto = splashImage.getViewTreeObserver();
		vto.addOnPreDrawListener(new FlashScreenPreDrawListener(this));

		settings = getSharedPreferences("musicsetting", 0); // name不存在的话便会创建

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixel = metrics.heightPixels;
		int widthPixel = metrics.widthPixels;

		// Only the screen height is passed on; the width is read but not used here.
		Views.initVga(heightPixel);

		existFlag = settings.getBoolean("exist", false);

		// Stays 0 if the package lookup throws, so the flag key becomes "act0".
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0)
					.versionCode;
		} catch (Exception e) {
		}

		// Runs once per version code: for version 12, the key "act12" is false on first launch, so
		// today's formatted date is written to "activepref" with 0 and the flag is then set true.
		boolean act = settings.getBoolean("act" + versionCode, false);

		if (!act) {
			SharedPreferences prefs = getSharedPreferences("activepref",
					Context.MODE_PRIVATE);
			String datetime = StringUtils.formatDate(new Date(), "");// 日期
			prefs.edit().putInt(datetime, 0).commit();
			settings.edit().putBoolean("act" + versionCode, true).commit();
		}

		/* 保存ContentResolver */
		ResolverHolder.setResolver(this.getContentResolver());

		// -1 when "read_phone" has never been saved.
		AppData.userType = settings.getInt("read_phone", -1);

		/* 如果是第一次登陆 */
		nextYes = settings.getBoolean("next_yes", false);

		
		// The dialog must be answered through "同意" or "跳过" because it is not cancelable. The check
		// box is checked after its listener is attached, so the listener sees the checked state.
		if (nextYes == false) {
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
			AlertDialog dialog;
			dialog = customBuilder.create();
			customBuilder.setTitle("");

			LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			mainLayout.setOrientation(LinearLayout.VERTICAL);

			TextView messageText = new TextView(this);

			messageText.setText("");
			messageText.setPadding(5, 5, 5, 5);
			messageText.setTextColor(Color.WHITE);
			messageText.setTextSize(13);
			LayoutParams msgViewL = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			CheckBox cbView = new CheckBox(this);
			LayoutParams cbViewL = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			cbViewL.leftMargin = 30;
			cbView.setLayoutParams(cbViewL);
			cbView.setText("\u4e0b\u6b21\u4e0d\u518d\u63d0\u793a");
			cbView.setTextColor(Color.WHITE);
			cbView.setOnCheckedChangeListener(new FlashScreenCheckListener(this));
			cbView.setChecked(true);

			msgViewL.weight = 1.0f;
			cbView.setLayoutParams(msgViewL);

			mainLayout.addView(messageText);
			mainLayout.addView(cbView);
			customBuilder.setView(mainLayout);

			customBuilder.setPositiveButton("同意", new FlashScreenAgreeListener(this));

			customBuilder.setNegativeButton("跳过", new FlashScreenSkipListener(this));
			customBuilder.setCancelable(false);
			dialog = customBuilder.show();

		} else {
			// The IMSI is read into channelId before the login task starts in the background.
			channelId = DeviceInfo.getImsi(getApplicationContext());
			if (!StringUtils.isBlank(channelId)) {

			}

			// 执行登录
			new FlashScreenLoginTask(FlashScreen.this).execute("");
			
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		channelId = null;
		settings = null;
	}

	/**
	 * 对应设置项next_yes
	 */
	boolean nextYes;

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the Umeng analytics library can track session
		// time.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
