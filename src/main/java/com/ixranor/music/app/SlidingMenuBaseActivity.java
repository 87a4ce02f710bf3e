/*
 * Base activity that puts every content view together with a sliding side menu owned by a
 * SlidingMenuHelper. The helper is created in onCreate and then receives the lifecycle steps,
 * key-up events, saved state and each content view, so subclasses that override these methods must
 * call through. View lookups fall back to the menu when the content has no match.
 */
package com.ixranor.music.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.music.app.slidingmenu.SlidingMenu;
import com.ixranor.music.app.slidingmenu.SlidingMenuHelper;

/**
 * 带侧滑菜单的Activity基类
 * 
 */
public abstract class SlidingMenuBaseActivity extends ScrollLoadDataActivity {

	private SlidingMenuHelper slidingMenuHelper;

	/**
	 * 菜单项被选中
	 * 
	 * @param slidingMenuId
	 */
	public abstract void onSlidingMenuSelected(int slidingMenuId);

	/**
	 * 侧滑菜单视图填充
	 * 
	 * @param paramView
	 */
	public final void attachMenuView(View paramView) {
		new ViewGroup.LayoutParams(-1, -1);
		// Needs onCreate to have run first, because slidingMenuHelper is null before then.
		slidingMenuHelper.setMenuView(paramView);
	}

	@Override
	public View findViewById(int paramInt) {
		View localView = super.findViewById(paramInt);
		// 在内容视图中找不到时，再到侧滑菜单中查找
		return localView == null ? slidingMenuHelper.findViewById(paramInt) : localView;
	}

	/**
	 * 取得当前侧滑菜单
	 * 
	 * @return
	 */
	public final SlidingMenu getSlidingMenu() {
		return slidingMenuHelper.getSlidingMenu();
	}

	/**
	 * 初始化侧滑菜单
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		slidingMenuHelper = new SlidingMenuHelper(this);
		slidingMenuHelper.onCreate();
	}

	/**
	 * 按键先交给侧滑菜单处理
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu sees the key first, and the activity's default handling runs only when the menu
		// does not consume it.
		boolean consumed = slidingMenuHelper.onKeyUp(keyCode);
		if (!consumed) {
			consumed = super.onKeyUp(keyCode, event);
		}

		return consumed;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		slidingMenuHelper.onPostCreate(savedInstanceState);
	}

	/**
	 * 可以被Activity实现以保存State
	 * 
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		slidingMenuHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Both shorter overloads lead into the three-argument form, so the helper receives every
		// content view exactly once.
		setContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);

		// The helper gets the view only after super has installed it.
		slidingMenuHelper.setContentView(view);
	}

	/**
	 * 侧滑菜单内容变化后由子类刷新
	 */
	public void refreshSlidingMenu() {
	}

	public final void toggleMenu() {
		slidingMenuHelper.toggle();
	}
}
