/*
 * Stand-in for the sliding menu library's activity helper (repackaged in the app): it keeps the
 * activity's content view and menu view and, once the activity is created, puts both into one
 * SlidingMenu that becomes the activity's content.
 */
package com.ixranor.music.app.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class SlidingMenuHelper {

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View viewAbove;
	private View viewBehind;
	private boolean attached = false;

	public SlidingMenuHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate() {
		slidingMenu = new SlidingMenu(activity);
	}

	public void init() {
		onCreate();
	}

	public void setup() {
		onCreate();
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (attached || viewAbove == null) {
			return;
		}
		attached = true;
		ViewGroup parent = (ViewGroup) viewAbove.getParent();
		if (parent != null) {
			parent.removeView(viewAbove);
		}
		slidingMenu.setContent(viewAbove);
		if (viewBehind != null) {
			slidingMenu.setMenu(viewBehind);
		}
		activity.addContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (savedInstanceState != null && savedInstanceState.getBoolean("SlidingMenuHelper.open")) {
			slidingMenu.showMenu();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("SlidingMenuHelper.open", slidingMenu.isMenuShowing());
	}

	public boolean onKeyUp(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}

	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setContentView(View view) {
		viewAbove = view;
	}

	public void setAboveContentView(View view) {
		setContentView(view);
	}

	public void setMenuView(View view) {
		viewBehind = view;
		if (attached) {
			slidingMenu.setMenu(view);
		}
	}

	public void setBehindContentView(View view) {
		setMenuView(view);
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
