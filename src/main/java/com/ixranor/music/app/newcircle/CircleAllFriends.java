/*
 * Shows the members of one circle in a grid, loaded page by page. The circle id comes from the
 * "qz_id" extra. Each call to excuteTask starts GetCircleAllFriends, which fetches one page of 32
 * using the index inherited from ScrollLoadDataActivity. The call comes from onCreate, from the
 * footer's reload button, and from the inherited scroll listener. UIUtils.dealResult feeds the
 * page into the adapter and footer.
 */
package com.ixranor.music.app.newcircle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.app.newcircle.adapter.FriendsAdapter;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.ui.UIUtils;

/**
 * 所有好友列表
 * 
 */
public class CircleAllFriends extends ScrollLoadDataActivity implements View.OnClickListener {

	private GridView gvGridView = null;
	private FooterView footerView = null;
	private FriendsAdapter dataAdapter = null;
	private String snsId = null; // 圈子id

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyResource(dataAdapter);
		footerView = null;
		snsId = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_circle_friends);
		Intent intent = getIntent();
		if (intent != null) {
			snsId = intent.getStringExtra("qz_id");
		}
		initViews();
		initEvents();
		// The first page is requested right after the views and listeners exist, because the task
		// touches footerView and the adapter.
		excuteTask();
		new SendPageIdTask().execute(new Integer[] { Integer.valueOf(78) });
	}

	@Override
	protected void initViews() {
		gvGridView = (GridView) findViewById(R.id.gridView);
		dataAdapter = new FriendsAdapter(this);
		gvGridView.setAdapter(dataAdapter);
		footerView = new FooterView(this, true);
		// Retries the same page request after a failed load.
		footerView.setReloadButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}

		});

	}

	@Override
	protected void initEvents() {
		// The activity itself, through ScrollLoadDataActivity, reacts to grid scrolling.
		gvGridView.setOnScrollListener(this);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void excuteTask() {
		new GetCircleAllFriends().execute(new String[] { "" });
	}

	/**
	 * 获取所有好友列表
	 * 
	 */
	class GetCircleAllFriends extends AsyncTask<String, Void, ResResultList> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			// Page size is forced to 32 on every request, overriding any inherited value.
			pageSize = 32;
			// snsId is passed through StringUtil.toInt; a null extra still reaches this call.
			return UserService.getResult(Urls.cicleUserList(StringUtil.toInt(snsId), index, pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			if (!UIUtils.finished(CircleAllFriends.this)) {
				UIUtils.dealResult(CircleAllFriends.this, result, dataAdapter, footerView);
				// The grid is made visible only once it holds at least one item.
				if (gvGridView.getCount() > 0) {
					gvGridView.setVisibility(View.VISIBLE);
				}
			}
		}

	}

}
