/*
 * Stand-in for the sliding menu library that the app carries repackaged (a SlidingMenu view with a
 * menu behind the content), called members only. The menu is a panel laid over one side of the
 * content and shown or hidden; no drag gestures. A hidden menu stays laid out (INVISIBLE), as the
 * library's behind view does, so its rows exist for the highlight of a selected row.
 */
package com.ixranor.music.app.slidingmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private final FrameLayout above;
	private final FrameLayout behind;
	private int behindOffset = 0;
	private int behindWidth = -1;
	private int mode = LEFT;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		behind = new FrameLayout(context);
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
	}

	public void init() {
		showContent();
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		layoutBehind();
		behind.setVisibility(View.VISIBLE);
		behind.bringToFront();
	}

	public void showContent() {
		behind.setVisibility(View.INVISIBLE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		behindWidth = -1;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowDrawable(int resId) {
		behind.setBackgroundResource(resId);
	}

	public void setShadowResource(int resId) {
		setShadowDrawable(resId);
	}

	public void setFadeDegree(float degree) {
		behind.setAlpha(1.0f - degree / 2);
	}

	private void layoutBehind() {
		int width = behindWidth >= 0 ? behindWidth : getResources().getDisplayMetrics().widthPixels - behindOffset;
		LayoutParams params = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		behind.setLayoutParams(params);
	}
}
