/*
 * Hosts the ranking screens as embedded activities in a tab layout. showTab clears the container,
 * starts the given activity class through the local activity manager under its simple name and
 * places that window's decor view in the container. onCreate sets the gold title, shows
 * MeMoneySortGold, checks the second tab to match it and gives each tab its own click listener.
 */
package com.ixranor.music.app.me;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.music.R;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MeMoneySortMain extends ActivityGroup implements View.OnClickListener {

	RadioButton firstTab;

	RadioButton secondTab;

	private LinearLayout tabContainer;

	ViewTreeObserver.OnPreDrawListener preDrawListener;

	List tabs;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			default:
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@SuppressWarnings("unchecked")
	final void showTab(Class clazz) {
		// Removing the old views first keeps only one embedded screen in the container.
		tabContainer.removeAllViews();
		Intent intent = new Intent(this, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The simple class name is the key, so each tab class has one entry in the local activity
		// manager.
		String id = clazz.getSimpleName();
		Window window = getLocalActivityManager().startActivity(id, intent);
		View wdw = window.getDecorView();
		tabContainer.addView(wdw);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_moneysort_tabhost);
		this.firstTab = ((RadioButton) this.findViewById(R.id.tab_all_music));
		this.secondTab = ((RadioButton) this.findViewById(R.id.tab_my_music));

		this.tabContainer = ((LinearLayout) this.findViewById(R.id.tab_container));

		UiHelper.showTopTitle(this, this.getResources().getString(R.string.title_moneysort_gold));

		showTab(MeMoneySortGold.class);

		// The second tab is checked because the gold screen shown just above is its content.
		secondTab.setChecked(true);
		tabs = new ArrayList();
		tabs.add(firstTab);
		tabs.add(secondTab);
		// The listener returned for the second tab is kept in a field.
		preDrawListener = UiHelper.addSelectOnPreDraw(secondTab);
		firstTab.setOnClickListener(new FirstTabClickListener(this));
		secondTab.setOnClickListener(new SecondTabClickListener(this));

		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard avoids clearing a list that was never created, and the list is then dropped.
		if (tabs != null) {
			tabs.clear();
		}
		tabs = null;
	}
}
