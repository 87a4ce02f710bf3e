/*
 * Shows the circles that carry one label, passed in the "label" extra, as a list that starts empty
 * and fills from the server page by page. onCreate reads the label, builds the views, then starts
 * GetCircleListTask. That task shows the loading footer, fetches a page in the background and
 * hands the result to UIUtils.dealResult to fill DataAdapter. Tapping a row opens CircleMain for
 * that circle. The footer's reload button and the inherited scroll handling both call excuteTask.
 */
package com.ixranor.music.app.newcircle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.ui.UIUtils;

/**
 * 圈子标签列表页面
 *
 */
public class CircleSignList extends ScrollLoadDataActivity {
	private TextView circleName = null;
	private ListView listView = null;
	private FooterView footerView = null;
	private DataAdapter dataAdapter = null;
	/**
	 * Label whose circles are listed; it is used both in the heading text and in every page
	 * request.
	 */
	private String label;

	// 返回键关闭当前页面
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key press finishes the page on ACTION_DOWN and returns true, so the matching
		// key-up is never passed on to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				this.finish();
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
		label = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_circle_sign_list);
		Intent intent = this.getIntent();
		if (intent != null) {
			// Read before initViews and excuteTask, because both the heading and the request URL
			// use it.
			label = intent.getStringExtra("label");
		}
		initViews();
		initEvents();
		// Must run after initViews, since the task writes to footerView and dataAdapter, which are
		// created there.
		excuteTask();

		new SendPageIdTask().execute(82);

	}

	@Override
	protected void initViews() {
		circleName = (TextView) findViewById(R.id.circle_name);
		// For a label "rock" the heading reads "#rock#圈子列表".
		circleName.setText("#" + label + "#"+"圈子列表");
		dataAdapter = new DataAdapter();
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(dataAdapter);
		// Hidden until a fetched page leaves the adapter non-empty, so an empty or failed first
		// load never shows a blank list.
		listView.setVisibility(View.GONE);
		footerView = new FooterView(this, true);
		footerView.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}
		});

	}

	@Override
	protected void initEvents() {
		// Scroll events go to this activity through its inherited OnScrollListener implementation.
		listView.setOnScrollListener(this);
	}

	@Override
	public void excuteTask() {
		GetCircleListTask task = new GetCircleListTask();
		// The string argument is ignored; doInBackground reads label and the paging fields
		// directly.
		task.execute("");
	}

	class DataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public DataAdapter() {
			layoutInflater = LayoutInflater.from(CircleSignList.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// Each row is a MapBean keyed by server field names such as "qz_name", "join_count"
			// and "qz_desc".
			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.new_circle_list_item, null);
				holder = new ViewHolder();
				holder.ivCircleIcon = (ImageView) convertView
						.findViewById(R.id.circle_icon);
				holder.tvCircleName = (TextView) convertView
						.findViewById(R.id.circle_name);
				holder.tvBroadcastCount = (TextView) convertView
						.findViewById(R.id.circle_broadcast_count);
				holder.tvCircleFriendCount = (TextView) convertView
						.findViewById(R.id.circle_friend_count);
				holder.tvCircleDesc = (TextView) convertView
						.findViewById(R.id.circle_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UIUtils.displayListBitmap(holder.ivCircleIcon,
					R.drawable.main_circle_title_icon, data);
			holder.tvCircleName.setText(data.get("qz_name"));
			holder.tvBroadcastCount.setText("广播:" + "123");
			// The broadcast count view is hidden, so each row shows only the member count and the
			// description.
			holder.tvBroadcastCount.setVisibility(View.GONE);
			holder.tvCircleFriendCount.setText("圈友:" + data.get("join_count"));
			holder.tvCircleDesc.setText(data.get("qz_desc"));
			// A fresh listener is bound on every call, so a recycled row view always opens the
			// circle of its current position.
			Listener listener = new Listener(data);
			convertView.setOnClickListener(listener);
			return convertView;
		}

		class Listener implements OnClickListener {
			private MapBean data = null;

			public Listener(MapBean data) {
				this.data = data;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CircleSignList.this, CircleMain.class);
				// Uses the same three extras ("qz_id", "qz_name", "icon") as the circle grids in
				// MyCircle, which also open CircleMain.
				intent.putExtra("qz_id", data.get("qz_id"));
				intent.putExtra("qz_name", data.get("qz_name"));
				intent.putExtra("icon", data.get("icon"));
				startActivity(intent);
			}
		}

		class ViewHolder {
			ImageView ivCircleIcon;
			TextView tvCircleName;
			TextView tvBroadcastCount;
			TextView tvCircleFriendCount;
			TextView tvCircleDesc;
		}
	}

	/***
	 * 按标签获取圈子列表
	 * 
	 */
	class GetCircleListTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			// pageSize and index are not declared here, so they are inherited fields; the page
			// size is fixed at 15 before each request.
			pageSize = 15;
			return UserService
					.getResult(Urls.getCirclesByLabel(label, index, pageSize));
		}

		@Override
		protected void onPostExecute(final ResResultList result) {
			super.onPostExecute(result);
			// The adapter and views are touched only when UIUtils.finished returns false for this
			// activity.
			if (!UIUtils.finished(CircleSignList.this)) {
				UIUtils.dealResult(CircleSignList.this, result, dataAdapter,
						footerView);
				// Reveals the list once at least one circle has been loaded; it is never hidden
				// again afterwards.
				if (!dataAdapter.isEmpty()) {
					listView.setVisibility(View.VISIBLE);
				}
			}
		}

	}
}
