/*
 * Hosts a two-page selection screen inside a right-side sliding menu. Two buttons and a two-item
 * menu from MainChooseMenuController switch pages. Each switch highlights a menu position and
 * posts the matching message (0 or 1) to MainChooseHandler. startLocalActivity embeds child
 * activities in contentContainer. Every setContentView overload passes the view to
 * SlidingMenuHelper, so the helper must be created and initialized before the first call.
 * findViewById also searches the menu layer.
 */
package com.ixranor.music.app;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixranor.music.R;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.music.app.slidingmenu.SlidingMenu;
import com.ixranor.music.app.slidingmenu.SlidingMenuHelper;
import com.ixranor.music.app.slidingmenu.adapter.MainChooseMenuController;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 主选择界面
 * 
 */
public class MainChoose1 extends ActivityGroup implements View.OnClickListener {
	private MainChooseMenuController mainMenuView;
	private SlidingMenuHelper slidingMenuHelper;
	private ImageButton menuButton;
	private LinearLayout contentContainer;
	Button firstButton;
	Button secondButton;
	private SlidingMenu slidingMenu;

	public final SlidingMenu getSlidingMenu() {
		return this.slidingMenuHelper.getSlidingMenu();
	}

	private Handler messageHandler = new MainChooseHandler(this);

	/**
	 * Only ids 0 and 1 post a message; any other id is ignored.
	 */
	public final void sendPageMessage(int id) {
		if (id == 0) {
			messageHandler.obtainMessage(0).sendToTarget();
		} else if (id == 1) {
			messageHandler.obtainMessage(1).sendToTarget();
		}
	}

	public final void startLocalActivity(Class<?> clsz, boolean needUnique) {
		// Removing the previous child's decor view keeps exactly one embedded activity visible at
		// a time.
		contentContainer.removeAllViews();

		Intent intent = new Intent(this, clsz);
		String id;
		if (needUnique) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Both branches use the simple class name as the id, so starting the same class again
			// reuses its LocalActivityManager record; only the intent flag differs.
			id = clsz.getSimpleName();
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			id = clsz.getSimpleName();
		}
		Window window = getLocalActivityManager().startActivity(id, intent);
		View view = window.getDecorView();
		// The child's decor view is sized to fill the whole container.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		contentContainer.addView(view);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#findViewById(int)
	 */
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null) {
			// Falls back to the sliding menu helper for views outside this window's hierarchy;
			// null is returned only if both lookups miss.
			v = this.slidingMenuHelper.findViewById(id);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// The first button highlights menu position 0 and posts message 0; the second highlights
		// position 1 and posts message 1. This keeps the buttons, the menu highlight and the page
		// message in step.
		if (firstButton == v) {
			mainMenuView.highlightItem(0);
			messageHandler.obtainMessage(0).sendToTarget();
		} else if (secondButton == v) {
			mainMenuView.highlightItem(1);
			messageHandler.obtainMessage(1).sendToTarget();
		} else if (menuButton == v) {
			// 菜单
			this.slidingMenuHelper.getSlidingMenu().toggle();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ActivityGroup#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.slidingMenuHelper = new SlidingMenuHelper(this);
		// Must come before setContentView below, because setContentView(View, params) calls
		// slidingMenuHelper.setAboveContentView.
		this.slidingMenuHelper.init();

		this.setContentView(this.getLayoutInflater().inflate(
				R.layout.main_music_choose1, null));

		this.mainMenuView = new MainChooseMenuController(this);
		View view = mainMenuView.createView();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.slidingMenuHelper.setBehindContentView(view);
		this.slidingMenu = this.slidingMenuHelper.getSlidingMenu();
		this.slidingMenu.showContent();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The menu behind the content takes two thirds of the screen width; for example, 720
		// pixels gives 720 - 240 = 480.
		this.slidingMenu.setBehindWidth(dm.widthPixels - dm.widthPixels / 3);
		this.slidingMenu.setMode(SlidingMenu.RIGHT);
		this.slidingMenu.setShadowDrawable(R.drawable.shadow);
		this.slidingMenu.setFadeDegree(0f);
		List<MemberRight> menuList = new ArrayList<MemberRight>();

		// The order of the list sets the positions 0 and 1 that onClick passes to highlightItem:
		// the member entry is position 0 and the transform entry is position 1.
		MemberRight menuInfo = new MemberRight(1,
				getResources().getString(R.string.txt_club_member), 1,
				R.drawable.ic_club_member);
		menuList.add(menuInfo);

		menuInfo = new MemberRight(2, getResources().getString(
				R.string.txt_club_transform), 2, R.drawable.ic_club_transform);
		menuList.add(menuInfo);

		this.mainMenuView.setItems(menuList);

		UiHelper.showTopTitle(this, getResources().getString(R.string.txt_club_member));

		// These lookups go through the overridden findViewById, so a button in either the content
		// or the menu layer is found.
		firstButton = (Button) findViewById(R.id.btn_feature1);
		secondButton = (Button) findViewById(R.id.btn_feature2);
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		contentContainer = (LinearLayout) findViewById(R.id.content_container);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		// Runs after every field is assigned, so the first page is selected and highlighted by
		// default; the posted message is handled after onCreate returns.
		onClick(firstButton);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The helper's state is added after the framework has saved its own state.
		this.slidingMenuHelper.onSaveInstanceState(outState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.ActivityGroup#onPostCreate(android.os.Bundle)
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the framework's post-create step, so the helper sees a fully created window.
		this.slidingMenuHelper.onPostCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets the key first; the default handling runs only when the helper reports
		// the key as unhandled.
		boolean flag = this.slidingMenuHelper.onKeyUp(keyCode);
		if (!flag) {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(int)
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflates the layout and routes it through the View overload, so the helper still
		// receives it.
		this.setContentView(this.getLayoutInflater().inflate(layoutResID, null));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(android.view.View)
	 */
	@Override
	public void setContentView(View view) {
		// Defaults to full-size layout parameters before taking the overload that notifies the
		// helper.
		this.setContentView(
				view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#setContentView(android.view.View,
	 * android.view.ViewGroup.LayoutParams)
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Every content view set here becomes the helper's above view.
		super.setContentView(view, params);
		this.slidingMenuHelper.setAboveContentView(view);
	}

}
