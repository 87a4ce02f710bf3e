/*
 * An activity that shows the weekly earnings ranking in a list. The data comes from a
 * LoadWeekMoneySortTask, which starts again on every onResume. Retry taps on the loading footer go
 * to WeekMoneySortClickListener. The back key closes the screen directly. onCreate registers the
 * activity with ActivityStack, and onDestroy releases the adapter's items.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;

public class MeWeekMoneySort extends BaseActivity {
	WeekMoneySortAdapter adapter;
	private ListView listView;
	LoadingView loadMoreFooter = null;

	/**
	 * 开始读取周赚钱排行数据
	 */
	public final void loadData() {
		new LoadWeekMoneySortTask(this).execute("");
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initViews() {
		loadMoreFooter = new LoadingView(this, true);
		listView = (ListView) findViewById(R.id.weekmoneysort_list);
		adapter = new WeekMoneySortAdapter(this);
		listView.setAdapter(adapter);
		loadMoreFooter.setRetryListener(new WeekMoneySortClickListener(this));

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is handled on key-down and consumed, so the framework's default back
		// handling is never reached for it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_weekmoneysort);
		new PlayTask().execute(68);
		initViews();

		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter's items before the footer reference is dropped.
		releaseItems(adapter);
		loadMoreFooter = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadData();
	}

}
