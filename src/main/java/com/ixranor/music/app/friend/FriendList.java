/*
 * Shows the current user's friends in a grid that loads page by page while scrolling, plus a
 * friend count loaded on its own. onCreate sets the layout, builds the grid adapter and a
 * LoadingView with a retry listener, makes the activity itself the grid's scroll listener, then
 * calls loadNextPage for the first page and starts FriendCountLoadTask. Each loadNextPage starts a
 * new FriendListLoadTask, and the static helpers toggle the reload layout for callers outside the
 * class.
 */
package com.ixranor.music.app.friend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.data.AppData;
import com.ixranor.task.PlayTask;

/**
 * 我的好友
 * 
 */
public class FriendList extends ScrollLoadDataActivity 
{
	private GridView gridView;
	FriendListAdapter adapter;
	LoadingView loader = null;
	TextView headerText;
	LinearLayout emptyLayout = null;
	String userId;
	int itemCount = 0;
	int pageIndex = 0;

	static void hideReloadLayout(FriendList list) 
	{
		list.findViewById(2131231657).setVisibility(View.GONE);
	}

	/**
	 * 隐藏加载框并显示重新加载按钮
	 */
	static void showReloadLayout(FriendList list) 
	{
		// Hides the loader before showing the reload layout; each call sets a new
		// FriendListAddListener, replacing any earlier one on that button.
		list.loader.hide();
		list.findViewById(2131231657).setVisibility(View.VISIBLE);
		((Button) list.findViewById(2131231658)).setOnClickListener(new FriendListAddListener(list));
	}
	
	/**
	 * 加载下一页
	 */
	@Override
	public final void loadNextPage() 
	{
		// A new task is started on every call, including the first page from onCreate.
		FriendListLoadTask task = new FriendListLoadTask(this);
		task.execute("");
	}
	
	@Override
	protected final void initViews() 
	{
		gridView = (GridView) findViewById(R.id.gview);
		headerText = (TextView) findViewById(R.id.myFriendHeaderText);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		// The user id is read from the current user before any load task starts.
		userId = AppData.getCurrentUser().getString("user_id");
		
		adapter = new FriendListAdapter(this);
		gridView.setAdapter(adapter);

		loader = new LoadingView(this, true);
		loader.setRetryListener(new FriendListRefreshListener(this));
		
		// itemCount is still 0 during onCreate, so the empty layout always starts hidden.
		if(itemCount ==0)
			emptyLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void initData() 
	{
		// The activity itself is the scroll listener, inherited from ScrollLoadDataActivity.
		gridView.setOnScrollListener(this);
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
		
		setContentView(R.layout.mainfriendlist);
		new PlayTask().execute(36);
		
		initViews();
		initData();
		ActivityStack.addActivity(this);
		// The first page and the friend count load as two separate tasks.
		loadNextPage();
		
		/*加载好友数目*/
		FriendCountLoadTask task = new FriendCountLoadTask(this);
		task.execute("");
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Releases the adapter's items, then drops the user id and loader references.
		releaseItems(adapter);
		userId = null;
		loader = null;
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
