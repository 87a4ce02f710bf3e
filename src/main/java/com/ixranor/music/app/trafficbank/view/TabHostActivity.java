/*
 * Base TabActivity that builds its tab bar from subclass callbacks. onCreate hides the title,
 * inflates the layout and calls setupTabs. Then, for each index below getTabCount, it inflates an
 * indicator view, lets bindTabView fill its label, and adds a tab tagged with getTabTitle whose
 * content is the intent from createTabIntent. Whatever getTabCount depends on must therefore be
 * ready once setupTabs returns.
 */
package com.ixranor.music.app.trafficbank.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixranor.music.R;

public abstract class TabHostActivity extends TabActivity  {

	/**
	 * Works only after onCreate has assigned tabHost; any earlier call meets a null field.
	 */
	protected final void selectFirstTab(){
		tabHost.setCurrentTab(0);
	}
	private LayoutInflater inflater;

	private TabHost tabHost;

	private TabWidget tabWidget;

	protected abstract void bindTabView( TextView tabName,int position);

	protected abstract int getTabCount();

	protected abstract Intent createTabIntent(int position);
	
	protected abstract String getTabTitle(int position);

	protected abstract void setupTabs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafficbank_main);
		inflater = this.getLayoutInflater();
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		setupTabs();
		int tabCount = getTabCount();
		for (int i = 0; i < tabCount; i++) {
			// Inflated with no parent; the TabHost attaches the view as the tab's indicator.
			View v = inflater.inflate(
					R.layout.trafficbank_tab_indicator, null);
			v.findViewById(R.id.tab_imgview);
			TextView tabName = (TextView) v
					.findViewById(R.id.tab_name);
			bindTabView(tabName,i);
			// The tag is the name TabHost uses to identify this tab.
			String tag=getTabTitle(i);
			TabSpec tabspec = tabHost.newTabSpec(tag)
					.setIndicator(v)
					.setContent(createTabIntent(i));
					tabHost.addTab(tabspec);
		}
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
