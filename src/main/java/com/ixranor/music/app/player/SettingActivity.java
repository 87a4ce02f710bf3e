package com.ixranor.music.app.player;

import android.app.Activity;
import android.widget.TextView;

import com.ixranor.music.R;

/**
 * 播放器设置类页面的基类: 顶部标题栏带标题和返回按钮, 返回时交回 resultCode
 */
public class SettingActivity extends Activity {

	/** 页面类型, 由子类设置 */
	int pageType;
	/** 返回时交给调用方的结果码, -1 表示不设置 */
	int resultCode = -1;
	private TextView titleText;

	/**
	 * 取得标题栏的控件, 需在 setContentView 之后调用
	 */
	protected void initTitleBar() {
		titleText = (TextView) findViewById(R.id.tv_setting_top_title);
		findViewById(R.id.logout_btn).setOnClickListener(new SettingClickListener(this));
	}

	protected void setTitleText(String title) {
		titleText.setText(title);
	}
}
