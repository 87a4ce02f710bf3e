/*
 * Hosts the friend pages as child activities inside one container view, showing one at a time.
 * switchTab destroys the current child, starts the requested class under a new random id and puts
 * its window's decor view into the container; for outside entries it forwards the launching
 * intent's invite, order and share extras. onCreate always shows FriendDynamic first, then reads
 * flags from intent extras and the data URI's query parameters, and may switch on to FriendAdd or
 * FriendList and finally FriendInvite, so the last switch decides what is visible.
 */
package com.ixranor.music.app.friend;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 朋友首页
 * 
 */
public class FriendMain extends ActivityGroup 
{
	/**
	 * Holds only the invite button, and only for outside entries; cleared in onDestroy.
	 */
	List buttons; // 选中item
	ViewTreeObserver.OnPreDrawListener preDrawListener;
	
	Button inviteButton;
	private LinearLayout container;
	
	/**
	 * Starts as "" and is set in onCreate after the first switchTab call.
	 */
	private String inviteType = "";
	
	/**
	 * 切换显示的子页面
	 * */
	final void switchTab(Class objClass)
	{ 
		// Old views are removed before the current child is destroyed, so the container ends up
		// holding only the new child's decor view.
		container.removeAllViews();
		getLocalActivityManager().destroyActivity(getLocalActivityManager().getCurrentId(), true);
		Intent intent = new Intent(this, objClass);
		// The check reads the launching intent's extra, not the isOutSide value that onCreate may
		// take from the URI, so an outside entry given only by URI forwards no extras.
		if(getIntent().getBooleanExtra("isOutdide", false))
		{
			intent.putExtra("isShareActivity", getIntent().getBooleanExtra("isShareActivity", false));
			intent.putExtra("isOrderActivity", getIntent().getBooleanExtra("isOrderActivity", false));
			intent.putExtra("isAoyun1", getIntent().getBooleanExtra("isAoyun1", false));
			if(getIntent().getStringExtra("orderName") != null && !StringUtils.isBlank(getIntent().getStringExtra("orderName")))
			{
				intent.putExtra("orderName", getIntent().getStringExtra("orderName"));
			}
			intent.putExtra("isSharePlatform", getIntent().getBooleanExtra("isSharePlatform", false));
			intent.putExtra("sharePlatformContent", getIntent().getStringExtra("sharePlatformContent"));
			
			// Sends the field's value at call time; the first switch to FriendDynamic still gets
			// "", since onCreate sets inviteType afterwards.
			intent.putExtra("inviteType", inviteType);
			intent.putExtra("isFlowDonate", getIntent().getBooleanExtra("isFlowDonate", false));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		// Each switch starts its child under a new random id.
		String activityId = UUID.randomUUID().toString();
		Window window = getLocalActivityManager()
				.startActivity(activityId, intent);
		View decorView = window.getDecorView();
		container.addView(decorView);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) 
	{
		// A key-down of key code 4 (Back) closes the whole group, not just the visible child.
		if ((paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 4)) 
		{
			finish();
			return true;
		}
		return super.dispatchKeyEvent(paramKeyEvent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainfriend);
	
		inviteButton = (Button) findViewById(R.id.main_friend_invite);
		container = (LinearLayout) findViewById(2131231227);

		ActivityStack.addActivity(this);
		// FriendDynamic is always started first, even when a later switch replaces it.
		switchTab(FriendDynamic.class);
		
		new PlayTask().execute(97);
		
		//通过URL访问,需要读取URL中的参数
		Intent intent = getIntent();
		
		boolean isOutSide = false;
		// A null intent skips the add and friend switches and leaves isOutSide false.
		if(intent != null)
		{
			isOutSide = intent.getBooleanExtra("isOutdide", false);
			boolean isFriend = intent.getBooleanExtra("friend", false);
			boolean add = intent.getBooleanExtra("add", false);
			inviteType = intent.getStringExtra("inviteType");
			Uri uri = intent.getData();
			if(uri != null)
			{
				String temp = null;
				// URI query parameters are consulted only for flags that the extras left false, so
				// a true extra always wins.
				if(!isOutSide)
				{
					temp = uri.getQueryParameter("isOutdide");
					isOutSide = StringUtils.parseBoolean(temp);
				}
				
				if(!isFriend)
				{
					temp = uri.getQueryParameter("friend");
					isFriend = StringUtils.parseBoolean(temp);
				}
				if(!add)
				{
					temp = uri.getQueryParameter("add");
					add = StringUtils.parseBoolean(temp);
				}
				// The URI's inviteType is used only when the extra is blank or missing.
				if(StringUtils.isBlank(inviteType))
					inviteType = uri.getQueryParameter("inviteType");
			}
			// add takes precedence over friend; with both true only FriendAdd is shown.
			if(add)
				switchTab(FriendAdd.class);
			else if(isFriend)
				switchTab(FriendList.class);
		}

		// The invite page is switched to last, so for example add plus outside first creates
		// FriendAdd and then replaces it with FriendInvite.
		if(isOutSide)
		{
			switchTab(FriendInvite.class);
			
			Button button = inviteButton;  
			buttons = new ArrayList();
			buttons.add(inviteButton);
			// Keeps the listener returned by UiHelper.addSelectOnPreDraw for the invite button.
			preDrawListener = UiHelper.addSelectOnPreDraw(button);
			
			inviteButton.setOnClickListener(new FriendMainInviteListener(this));
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (buttons != null) {
			buttons.clear();
		}
		buttons = null;
	}
}
