/*
 * A paged list of consumption records. queryType selects the record type; the radio group switches
 * it between 2 and 3. A switch clears the adapter's items, resets the inherited offset to 0 and
 * loads the first page again. onCreate runs initViews before initData, because initData uses the
 * list view that initViews finds.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.utils.ui.UiHelper;

public class MyConsume extends ScrollLoadDataActivity implements
		RadioGroup.OnCheckedChangeListener {
	LoadingView loadMoreFooter;
	ConsumeAdapter adapter;
	private ListView listView;
	private RadioGroup filterGroup;
	/**
	 * 2 is the default and matches the type_arm button; type_cmcc selects 3.
	 */
	int queryType = 2;// 根据类型查询

	LoadConsumeTask loadTask = null;

	@Override
	public final void loadNextPage() {
		// Each call replaces loadTask with a new task; the reference always points to the latest
		// one started.
		loadTask = new LoadConsumeTask(this);
		loadTask.execute("");

	}

	@Override
	protected final void initData() {
		UiHelper.showTopTitle(this, this.getResources().getString(R.string.btn_consume_account));
		adapter = new ConsumeAdapter(this);
		listView.setOnScrollListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.list_consume);
		filterGroup = (RadioGroup) findViewById(R.id.message_type_filter);
		filterGroup.setOnCheckedChangeListener(this);
		loadMoreFooter = new LoadingView(this, true);
		loadMoreFooter
				.setRetryListener(new MyConsumeClickListener(this));
		// The footer starts hidden.
		loadMoreFooter.hide();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (adapter != null && adapter.items != null) {
			// The old items are cleared and the list redrawn before the new query, so rows of the
			// previous type do not stay on screen.
			adapter.items.clear();
		}
		adapter.notifyDataSetChanged();
		switch (checkedId) {
		case R.id.type_arm:
			//queryType 属性改为2
			offset = 0;
			queryType = 2;
			loadNextPage();
			break;

		case R.id.type_cmcc:
			//queryType 属性改为3
			queryType = 3;
			offset = 0;
			loadNextPage();
			break;
		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.me_consume);

		initViews();
		// initData needs listView, which initViews sets.
		initData();

		loadNextPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
