package com.ixranor.music.app.trafficbank.club.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixranor.music.R;

/**
 * 带底部标签的页面：子类在 onCreate 中调用 setupTabs，由 loadTabs 准备标签，
 * 每个标签的文字、标记和页面由 bindTabView、getTabTitle、getTabIntent 给出
 */
public abstract class TabHostActivity extends TabActivity {

	private TabHost tabHost;

	protected abstract void loadTabs();

	protected abstract int getTabCount();

	protected abstract String getTabTitle(int position);

	protected abstract void bindTabView(TextView tabLabel, int position);

	protected abstract Intent getTabIntent(int position);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafficbank_main);
		tabHost = getTabHost();
	}

	/**
	 * 建立全部标签并显示第一个
	 */
	protected void setupTabs() {
		loadTabs();
		LayoutInflater inflater = getLayoutInflater();
		int count = getTabCount();
		for (int i = 0; i < count; i++) {
			View indicator = inflater.inflate(R.layout.trafficbank_tab_indicator, null);
			bindTabView((TextView) indicator.findViewById(R.id.tab_name), i);
			tabHost.addTab(tabHost.newTabSpec(getTabTitle(i)).setIndicator(indicator).setContent(getTabIntent(i)));
		}
		tabHost.setCurrentTab(0);
	}
}
