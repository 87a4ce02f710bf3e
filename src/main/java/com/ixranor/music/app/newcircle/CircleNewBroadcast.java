/*
 * Shows a scrolling, paged list of circle broadcasts fetched from the server, and opens a detail
 * screen for the row the user taps. onCreate builds the views, wires the add-topic click and the
 * scroll listener, then starts the first fetch. Each fetch runs a new GetBroadCastTask, which
 * requests the page for the inherited index and pageSize and hands the result, adapter and footer
 * to UIUtils.dealResultNoIcon. A tapped row is remembered in the adapter; onActivityResult uses
 * the returned extras to patch that row's comment count or to clear the list and reload from the
 * start.
 */
package com.ixranor.music.app.newcircle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.ui.Helper;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CircleNewBroadcast extends ScrollLoadDataActivity implements OnClickListener {
	private TextView tvTitle;
	private TextView tvAddTopic;

	private ListView lvListView;
	private DataAdapter dataAdapter;
	private FooterView footerView = null;

	private Helper helper = null;

	/**
	 * A back key press finishes the activity and consumes the event; every other event, including
	 * the back key release, goes to the default dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.finish();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check skips recycling when initViews never created the helper, and nulling it
		// stops a second destroy from recycling it twice.
		destroyResource(dataAdapter);
		footerView = null;
		if (helper != null)
			helper.recycle();
		helper = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_circle_broadcast_main);
		MobclickAgent.onEvent(this, "enter_broadcast_list");
		// initViews must run before excuteTask, because the task's onPreExecute calls
		// footerView.showLoading().
		initViews();
		initEvent();
		excuteTask();
		// 发送页面访问日志
		new SendPageIdTask().execute(73);
	}

	protected void initViews() {
		helper = new Helper(this);
		tvTitle = (TextView) findViewById(R.id.title);
		tvAddTopic = (TextView) findViewById(R.id.add_topic);
		lvListView = (ListView) findViewById(R.id.listView);
		dataAdapter = new DataAdapter();
		lvListView.setAdapter(dataAdapter);
		footerView = new FooterView(this, true);
		// The footer's reload button reruns the same fetch, so a failed page can be retried.
		footerView.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}
		});
	}

	private void initEvent() {
		tvAddTopic.setOnClickListener(this);
		// The activity itself receives the list's scroll events through its inherited scroll
		// handling.
		lvListView.setOnScrollListener(this);
	}

	public void excuteTask() {
		// A new task is created on each call because an AsyncTask instance can execute only once.
		new GetBroadCastTask().execute();
	}

	class GetBroadCastTask extends AsyncTask<String, Void, ResResultList> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
		}

		@Override
		protected ResResultList doInBackground(String... param) {
			// This runs off the main thread, and index and pageSize are read when it runs, not
			// when it was queued.
			return UserService.getResult(Urls.getBroadcastsByUserId(index, pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList resultList) {
			super.onPostExecute(resultList);
			// All result handling, including the footer state, is left to
			// UIUtils.dealResultNoIcon.
			UIUtils.dealResultNoIcon(CircleNewBroadcast.this, resultList, dataAdapter, footerView);
		}
	}

	/** 查看圈友广播文章 */
	private void doViewDetail(MapBean data) {
		// The tapped row is kept so onActivityResult can update its comment count in place.
		dataAdapter.setLastViewd(data);
		Intent intent = new Intent(this, CircleMainTopic.class);
		intent.putExtra("qz_id", data.getInt("qz_id"));
		intent.putExtra("broadcast_id", data.getInt("broadcast_id"));
		intent.putExtra("create_date", data.get("create_date"));
		intent.putExtra("content", data.get("content"));
		intent.putExtra("num", data.getInt("comment_count"));
		// hasImg is true for any icon value other than the empty string, including null, since
		// "".equals(null) is false.
		if (!"".equals(data.get("icon")))
			intent.putExtra("hasImg", true);
		else
			intent.putExtra("hasImg", false);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so extras from either CircleMainTopic or CircleAddTopic are
		// handled here. For example, num 5 stores "5" as the remembered row's comment_count and
		// redraws the list; a missing or zero num leaves the count alone.
		if (data != null && data.getIntExtra("num", 0) > 0) {
			MapBean bean = dataAdapter.getLastViewd();
			if (bean != null) {
				bean.put("comment_count", data.getIntExtra("num", 0) + "");
				dataAdapter.notifyDataSetChanged();
			}
		}
		// When "changed" is true, the list is emptied and index is set back to 0 before fetching,
		// so the reload starts from the first page.
		if (data != null && data.getBooleanExtra("changed", false)) {
			index = 0;
			dataAdapter.changeDatas(new ArrayList<MapBean>(0));
			excuteTask();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tvAddTopic) {
			Intent intent = new Intent(this, CircleAddTopic.class);
			intent.putExtra("hasCircleInfo", false);
			startActivityForResult(intent, 3333);
		}
	}

	class DataAdapter extends CommonListAdapter {
		/**
		 * The inflater is built once from the activity and reused for every row.
		 */
		LayoutInflater layoutInflater = null;
		private MapBean lastViewed = null;

		public DataAdapter() {
			layoutInflater = LayoutInflater.from(CircleNewBroadcast.this);
		}

		public void setLastViewd(MapBean data) {
			lastViewed = data;
		}

		public MapBean getLastViewd() {
			return lastViewed;
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			// list is the adapter's backing data, inherited from CommonListAdapter.
			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is supplied; recycled views reuse
			// the ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.new_circle_broadcast_item, null);
				holder = new ViewHolder();
				holder.tvCircleName = (TextView) convertView.findViewById(R.id.circle_name);
				holder.tvBroadcastTitle = (SpanedTextView) convertView.findViewById(R.id.broadcast_title);
				holder.tvBroadcastTime = (TextView) convertView.findViewById(R.id.broadcast_time);
				holder.tvBroadcastCount = (TextView) convertView.findViewById(R.id.broadcast_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCircleName.setText(data.get("qz_name"));
			String txt = data.get("content");
			// Rows with an image get a marker in front of their content. The text is then parsed
			// as HTML, and helper.Replace writes it into the title view.
			if (!"".equals(data.get("icon")))
				txt = "[图]" + txt;
			helper.Replace(Html.fromHtml(txt), holder.tvBroadcastTitle);
			// The time shown is comment_date once a row has at least one comment, otherwise
			// create_date.
			if (data.getInt("comment_count") > 0)
				holder.tvBroadcastTime.setText(data.get("comment_date"));
			else
				holder.tvBroadcastTime.setText(data.get("create_date"));
			holder.tvBroadcastCount.setText(data.getInt("comment_count") + "回应");
			// A fresh listener is made on every bind so a recycled view opens the row it now
			// shows; both the title and the whole row lead to doViewDetail.
			ClickListener listener = new ClickListener(data);
			holder.tvBroadcastTitle.setOnClickListener(listener);
			convertView.setOnClickListener(listener);
			return convertView;
		}

		private class ClickListener implements OnClickListener {

			MapBean data;

			public ClickListener(MapBean data) {
				this.data = data;
			}

			@Override
			public void onClick(View v) {
				doViewDetail(data);
			}
		}

		class ViewHolder {
			TextView tvCircleName;
			SpanedTextView tvBroadcastTitle;
			TextView tvBroadcastTime;
			TextView tvBroadcastCount;
		}

	}
}
