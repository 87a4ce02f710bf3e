/*
 * Shows the gold coin ranking in the same layout and flow as the money sort screen. onResume runs
 * MoneySortGoldLoadTask each time. The footer's "more" button shows the progress bar, sets a new
 * MoneySortGoldHandler and starts MoneySortGoldLoadThread. loadMore raises the page and appends
 * the songs from ApiUrls.sortGoldCoinByMoneyUrl to items.
 */
package com.ixranor.music.app.me;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;

import java.util.List;

public class MeMoneySortGold extends BaseActivity implements View.OnClickListener {

	MoneySortAdapter sortAdapter;

	ListView listView;

	LoadingView loader = null;

	View footerView = null;

	ProgressBar progressBar = null;

	TextView moreButton = null;

	Handler handler = null;

	int page = 0;

	List items = null;

	// 加载下一页并追加到列表
	static void loadMore(MeMoneySortGold gold) {
		// The increment happens first; for example, page 2 becomes 3 and page 3 is the one
		// requested.
		gold.page++;
		// items must not be null here; it is only set outside this class, and each fetched song is
		// appended in order.
		for (JsonMap item : (List<JsonMap>) MusicApi.getSongList(ApiUrls.sortGoldCoinByMoneyUrl(gold.page))
				.getSongs()) {
			gold.items.add(item);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down finishes the screen and reports it handled; everything else goes to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;

			default:
				return super.dispatchKeyEvent(event);

			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}


	@Override
	public void onClick(View v) {

		// Compared with equals against the footer button; no other view reaches this branch.
		if (v.equals(moreButton)) {
			progressBar.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			// The handler is assigned before the load thread starts, and a new one replaces any
			// earlier one.
			handler = new MoneySortGoldHandler(this);
			new MoneySortGoldLoadThread(this).start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.me_moneysort);
		// onCreate sets up views only; initData is not called, and loading waits for onResume.
		new PlayTask().execute(66);
		initViews();
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the adapter items and nulls the footer, progress bar, loader and handler
		// references.
		releaseItems(sortAdapter);

		loader = null;
		footerView = null;
		progressBar = null;
		handler = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ranking is requested again on every resume.
		loadData();
	}

	public final void loadData() {
		MoneySortGoldLoadTask task = new MoneySortGoldLoadTask(this);
		task.execute("");
	}

	@Override
	protected final void initData() {

	}


	@Override
	protected final void initViews() {
		footerView = this.getLayoutInflater().inflate(R.layout.moneysort_footerview, null);
		moreButton = (TextView) footerView.findViewById(R.id.moneysort_more_button);
		progressBar = (ProgressBar) footerView.findViewById(R.id.load_progress);
		moreButton.setOnClickListener(this);

		loader = new LoadingView(this);
		listView = (ListView) findViewById(R.id.mesortlistview);
		// Retry taps on the loading view go to MoneySortGoldClickListener.
		loader.setRetryListener(new MoneySortGoldClickListener(this));
	}
}
