package com.ixranor.music.app;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;

/**
 * 我的音乐俱乐部：活动列表，点击活动按类型打开对应页面并统计点击
 */
public class ClubActivity extends BaseActivity {

	// data
	String userId;
	String phone;
	/** 服务器标志：是否为电信用户（isgzdx） */
	boolean loading2 = false;
	/** 服务器标志：是否为流量会员（isShow） */
	boolean hasMore = false;

	// view
	private ListView listView = null;
	LoadingView loadingView = null;
	ClubAdapter adapter = null;

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.list_layout);
		adapter = new ClubAdapter(this);
		listView.setAdapter(adapter);
		loadingView = new LoadingView(this, true);
		loadingView.setRetryListener(new ClubRefreshListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.club_activity);
		userId = AppData.userId;
		phone = AppData.imsiNumber;
		initViews();
		refresh();
	}

	/**
	 * 重新加载活动列表
	 */
	final void refresh() {
		releaseItems(adapter);
		new ClubListTask(this).execute(new String[] { "" });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseItemsDirect(adapter);
		MusicApp.dismissView(loadingView);
	}
}
