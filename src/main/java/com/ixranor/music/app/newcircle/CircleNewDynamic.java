/*
 * Shows a scrolling, paged list of friends' activity, reusing the broadcast list layouts with a
 * new title and the add-topic button hidden. onCreate builds the views, attaches the scroll
 * listener and starts GetBroadCastTask. That task fetches the page for the inherited index and
 * pageSize and then updates the footer and adapter itself. Each row opens whatever its
 * DynamicClickListener chooses from the row's type and object id.
 */
package com.ixranor.music.app.newcircle;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.music.listener.DynamicClickListener;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.ui.Helper;
import com.ixranor.utils.ui.UIUtils;

import java.util.List;

public class CircleNewDynamic extends ScrollLoadDataActivity {
	private TextView tvTitle;

	private ListView lvListView;
	private DataAdapter dataAdapter;
	private FooterView footerView = null;
	private Helper helper = null;

	/**
	 * A back key press finishes the activity and consumes the event; every other event goes to the
	 * default dispatch.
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
		// Bitmaps held by the adapter are freed by the inherited destroyBitmaps, then the helper
		// is recycled if it was created.
		destroyBitmaps(dataAdapter);
		if (helper != null)
			helper.recycle();
		helper = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The broadcast screen's layout is reused, so initViews replaces the title and hides the
		// add-topic view.
		setContentView(R.layout.new_circle_broadcast_main);
		initViews();
		initEvent();
		excuteTask();
		// 发送页面访问日志
		new SendPageIdTask().execute(73);
	}

	protected void initViews() {
		helper = new Helper(this);
		tvTitle = (TextView) findViewById(R.id.title);
		lvListView = (ListView) findViewById(R.id.listView);
		dataAdapter = new DataAdapter();
		lvListView.setAdapter(dataAdapter);
		tvTitle.setText("圈友动态");
		findViewById(R.id.add_topic).setVisibility(View.GONE);
		footerView = new FooterView(this, true);
		// The reload button reruns the fetch with the current index.
		footerView.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}
		});
	}

	private void initEvent() {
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
			return UserService.getResult(Urls.getDynamicsByUserId(index, pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList resultList) {
			super.onPostExecute(resultList);
			// Views are touched only when UIUtils.finished returns false for this activity.
			boolean isFinish = UIUtils.finished(CircleNewDynamic.this);
			if (!isFinish) {
				// A null result or any status other than 200 shows the footer's reload button.
				if (resultList != null && resultList.getStatus() == 200) {
					List<MapBean> dataList = resultList.getResultMaps();
					lvListView.setVisibility(View.VISIBLE);
					// A non-empty page is appended and the footer hidden. For an empty page, a
					// list that already has rows shows a toast and hides the footer, while an
					// empty list shows the no-data state; so an empty first page shows no-data.
					if (dataList != null && dataList.size() > 0) {
						footerView.hide();
						dataAdapter.addDatas(dataList);
					} else {
						if (dataAdapter.getCount() > 0) {
							ToastUtil.show(CircleNewDynamic.this, "无最新数据！");
							footerView.hide();
						} else
							footerView.showNoData();
					}
				} else {
					footerView.showReload();
				}
			}
		}
	}

	class DataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public DataAdapter() {
			layoutInflater = LayoutInflater.from(CircleNewDynamic.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.new_circle_broadcast_item, null);
				holder = new ViewHolder();
				holder.tvCircleName = (TextView) convertView.findViewById(R.id.circle_name);
				holder.tvBroadcastTitle = (TextView) convertView.findViewById(R.id.broadcast_title);
				holder.tvBroadcastTime = (TextView) convertView.findViewById(R.id.broadcast_time);
				holder.tvBroadcastCount = (TextView) convertView.findViewById(R.id.broadcast_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The count view is hidden on every bind, since recycled rows come from the shared
			// item layout.
			holder.tvBroadcastCount.setVisibility(View.GONE);
			holder.tvCircleName.setText(data.get("nick_name"));
			// LinkMovementMethod lets any clickable spans in the replaced text respond to taps.
			holder.tvBroadcastTitle.setMovementMethod(LinkMovementMethod.getInstance());
			String txt = data.get("INFORMATION");
			CharSequence content = helper.Replace(txt);
			holder.tvBroadcastTitle.setText(content);
			holder.tvBroadcastTime.setText(data.get("INSERTTIME"));
			// DYNAMICINFOTYPE is turned into an int by StringUtil.toInt and passed with OBJECTID;
			// only the whole row gets this listener.
			DynamicClickListener listener = new DynamicClickListener(CircleNewDynamic.this, StringUtil.toInt(data.get("DYNAMICINFOTYPE")),
					data.get("OBJECTID"));
			convertView.setOnClickListener(listener);
			return convertView;
		}

		class ViewHolder {
			TextView tvCircleName;
			TextView tvBroadcastTitle;
			TextView tvBroadcastTime;
			TextView tvBroadcastCount;
		}

	}
}
