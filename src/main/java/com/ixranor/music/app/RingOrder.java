/*
 * Lists a ring billboard named by the billboard_id extra and pages through its data as the list
 * scrolls. onCreate inflates the layout, wires the views and the scroll listener, then loads the
 * first page and starts a PlayTask with 144. The first load, each later page and each retry from
 * the loading view all run a new RingOrderLoadTask.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.task.PlayTask;

public class RingOrder extends ScrollLoadDataActivity {

	// data
	String billboardId;
	private String billboardName;

	// view
	private ListView listView = null;
	private TextView titleView = null;
	LoadingView loadingView = null;
	RingOrderAdapter adapter = null;

	@Override
	protected final void initViews() {
		titleView = (TextView) findViewById(R.id.main_title);
		listView = (ListView) findViewById(R.id.RingOrderListView);
		adapter = new RingOrderAdapter(this);
		listView.setAdapter(adapter);
		loadingView = new LoadingView(this, true);
		loadingView.setRetryListener(new RingOrderClickListener(this));

		Intent intent = getIntent();
		if (intent != null) {
			billboardId = intent.getStringExtra("billboard_id");
			billboardName = intent.getStringExtra("billboard_name");
		}
		// Without intent extras billboardName stays null, and TextView shows a null text as empty.
		titleView.setText(billboardName);
	}

	@Override
	protected final void initData() {
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.billboard_ring_order);
		initViews();
		initData();

		loadNextPage();
		new PlayTask().execute(new Integer[] { 144 });
	}

	/**
	 * 加载失败后点击重试
	 */
	final void handleClick() {
		loadNextPage();
	}

	@Override
	public final void loadNextPage() {
		// Each call starts a new task, with an empty string as its only argument.
		new RingOrderLoadTask(this).execute(new String[] { "" });
	}
}
