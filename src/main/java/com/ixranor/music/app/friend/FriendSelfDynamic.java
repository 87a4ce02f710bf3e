/*
 * Shows one user's activity feed as a list loaded page by page, titled from a value carried in the
 * launching intent. onCreate reads a UserProfile from the intent, then initViews builds the
 * adapter, a LoadingView with a retry listener and a FriendSelfDynamicRefresher scroll listener,
 * initData attaches that listener, and the first page is requested. Each loadNextPage starts a new
 * DynamicLoadTask.
 */
package com.ixranor.music.app.friend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.data.UserProfile;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.LoadMoreScrollListener;

/**
 * 个人动态
 * 
 */
public class FriendSelfDynamic extends ScrollLoadDataActivity
{
	DynamicListAdapter adapter;
	LoadMoreScrollListener scrollListener;
	LoadingView loader = null;
	String userId = null;
	private ListView listView;
	private TextView titleText;
	private String userName = null; //用户名
	private UserProfile intentParams; //传值实体

	/**
	 * 加载下一页
	 */
	@Override
	public final void loadNextPage() 
	{
		// A new task is started on every call, including the first page from onCreate.
		DynamicLoadTask task = new DynamicLoadTask(this);
		task.execute("");
	}

	@Override
	protected final void initViews() {
		titleText = (TextView) findViewById(R.id.userName);
		listView = (ListView) findViewById(2131231242);
		adapter = new DynamicListAdapter(this);
		listView.setAdapter(adapter);
		
		// String concatenation turns a null userName into the text "null 的动态".
		titleText.setText(userName + " 的动态");

		loader = new LoadingView(this, true);
		loader.setRetryListener(new FriendSelfDynamicRefreshListener(this));

		// Created here but attached in initData, so initData must run after initViews.
		scrollListener = new FriendSelfDynamicRefresher(this);
	}

	@Override
	protected final void initData() 
	{
		listView.setOnScrollListener(scrollListener);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) 
	{
		// A key-down of key code 4 (Back) finishes the page and consumes the event.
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

		setContentView(R.layout.mainfriendselfdynamic);

		// Read before initViews, because the title uses userName.
		intentParams = IntentParams.readUserFromIntent(getIntent());
		// userId takes the profile's getDisplayName value and userName its getAvatarUrl value.
		userId = intentParams.getDisplayName();
		userName = intentParams.getAvatarUrl();
		
		initViews();
		initData();
		ActivityStack.addActivity(this);
		loadNextPage();
	}

	@Override
	protected void onDestroy() 
	{
		// Drops the intent values and releases the adapter's items.
		super.onDestroy();
		userId = null;
		userName = null;
		intentParams = null;
		releaseItems(adapter);
	}

}
