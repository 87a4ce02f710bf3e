package com.ixranor.music.app;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.music.MusicApp;

/**
 * 音乐排行榜：榜单列表，点击一个榜单进入其歌曲（RingOrder）
 */
public class RankList extends BaseActivity {

	// view
	private ListView listView = null;
	LoadingView loadingView = null;
	RankListAdapter adapter = null;

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.list_layout);
		adapter = new RankListAdapter(this);
		listView.setAdapter(adapter);
		loadingView = new LoadingView(this, true);
		loadingView.setRetryListener(new RankListClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rank_list);
		initViews();
		new RankListLoadTask(this).execute(new String[] { "" });
	}

	/**
	 * 加载失败后点击重试
	 */
	final void handleClick() {
		new RankListLoadTask(this).execute(new String[] { "" });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseItemsDirect(adapter);
		MusicApp.dismissView(loadingView);
	}
}
