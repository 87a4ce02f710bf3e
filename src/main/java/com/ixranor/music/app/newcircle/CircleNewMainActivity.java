/*
 * Hosts the circle section as a bottom bar of four tabs. The selected tab's screen runs as an
 * embedded activity shown inside the main layout. onCreate chooses the first screen from the
 * intent's pageId extra: 1 opens CircleNewCreate, 2 opens MyCircle, and any other value, including
 * a missing extra read as -1, opens CircleNewBroadcast, each with its tab highlighted. Each tab
 * click updates the highlight through UIUtils and then calls start, which tears down the current
 * embedded activity before launching the next.
 */
package com.ixranor.music.app.newcircle;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixranor.common.system.Historys;
import com.ixranor.music.R;
import com.ixranor.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CircleNewMainActivity extends ActivityGroup{

	private LinearLayout llNewcircleMainLayout;
	private LinearLayout llNewcircleBottomBroadcastLayout;
	private LinearLayout llNewcircleBottomListLayout;
	private LinearLayout llNewcircleBottomMineLayout;
	private LinearLayout llNewcircleBottomFriendLayout;
	/**
	 * The four tab views in bar order, built by initBtns and passed to buttonStateChange so it can
	 * move the highlight among them.
	 */
	private List<View> buttons;
	/**
	 * Listener returned by initButtonState for the first highlighted tab and handed back on every
	 * later state change.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newcircle_bottom);
		Historys.put(this);
		llNewcircleMainLayout=(LinearLayout) findViewById(R.id.newcircle_main_layout);
		llNewcircleBottomBroadcastLayout=(LinearLayout) findViewById(R.id.newcircle_bottom_broadcast_layout);
		llNewcircleBottomListLayout=(LinearLayout) findViewById(R.id.newcircle_bottom_list_layout);
		llNewcircleBottomMineLayout=(LinearLayout) findViewById(R.id.newcircle_bottom_mine_layout);
		llNewcircleBottomFriendLayout=(LinearLayout) findViewById(R.id.newcircle_bottom_friend_layout);
		if (getIntent().getIntExtra("pageId", -1) == 1) {
			initBtns(llNewcircleBottomListLayout);
			start(CircleNewCreate.class);
		} else if(getIntent().getIntExtra("pageId", -1) ==2){
			initBtns(llNewcircleBottomMineLayout);
			start(MyCircle.class);
		}else{
			initBtns(llNewcircleBottomBroadcastLayout);
			start(CircleNewBroadcast.class);
		}
	}
	/**
	 * Empties the host layout and destroys the current embedded activity before starting the new
	 * one, so only one tab's activity is alive at a time.
	 */
	private void start(Class cls){
		llNewcircleMainLayout.removeAllViews();
		getLocalActivityManager().destroyActivity(getLocalActivityManager().getCurrentId(), true);
		Intent intent=new Intent(this,cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A fresh random id on every call means the local activity manager never reuses an earlier
		// instance, so each tab switch starts its screen anew.
		String id=UUID.randomUUID().toString();
		Window window=getLocalActivityManager().startActivity(id, intent);
		// The embedded activity's decor view becomes the content of the host layout.
		View view=window.getDecorView();
		llNewcircleMainLayout.addView(view);
	}
	/**
	 * Builds the tab list and click handlers; the given view only sets which tab is highlighted
	 * first.
	 */
	private void initBtns(View currentView){
		buttons = new ArrayList<View>();
		buttons.add(llNewcircleBottomBroadcastLayout);
		buttons.add(llNewcircleBottomListLayout);
		buttons.add(llNewcircleBottomMineLayout);
		buttons.add(llNewcircleBottomFriendLayout);
		preDrawListener = UIUtils.initButtonState(currentView);
		llNewcircleBottomBroadcastLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.buttonStateChange(buttons, llNewcircleBottomBroadcastLayout, preDrawListener);
				start(CircleNewBroadcast.class);
			}
		});
		llNewcircleBottomListLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.buttonStateChange(buttons, llNewcircleBottomListLayout, preDrawListener);
				start(CircleList.class);
			}
		});
		llNewcircleBottomMineLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.buttonStateChange(buttons, llNewcircleBottomMineLayout, preDrawListener);
				start(MyCircle.class);
			}
		});
		llNewcircleBottomFriendLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.buttonStateChange(buttons, llNewcircleBottomFriendLayout, preDrawListener);
				start(CircleNewFriend.class);
			}
		});
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		boolean result=true;
		if(key.getAction()==KeyEvent.ACTION_DOWN){
			switch (key.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				result=super.dispatchKeyEvent(key);
				break;
			}
		}else{
			result=super.dispatchKeyEvent(key);
		}
		return result;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears and drops the tab list when the group is destroyed.
		if(buttons != null){
			buttons.clear();
		}
		buttons=null;
	}
}
