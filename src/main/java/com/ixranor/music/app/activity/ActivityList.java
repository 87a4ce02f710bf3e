package com.ixranor.music.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.task.PlayTask;

public class ActivityList extends ScrollLoadDataActivity {
	private ListView listView;
	ListItemAdapter adapter;

	LoadingView refresher = null;

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.list_layout);

		adapter = new ListItemAdapter(this);
		listView.setAdapter(adapter);
		/**
		 * 初始化提示View
		 */
		refresher = new LoadingView(this, true);
		refresher.setRetryListener(new RefreshClickListener(this));
		listView.setOnScrollListener(this);
	}

	@Override
	public final void loadNextPage() {
		new LoadListTask(this).execute("");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_list);
		PlayTask play = new PlayTask();
		play.execute(127);
		pageSize = 10;// 设置每页加载的个数
		initViews();
		loadNextPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseItemsDirect(adapter);
		MusicApp.dismissView(refresher);
	}
	

}
