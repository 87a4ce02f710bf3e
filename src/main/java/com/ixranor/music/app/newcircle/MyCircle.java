/*
 * Shows two grids on one page: circles the user created and circles the user joined, both filled
 * from a single server response. Loading happens in onResume, not onCreate, so the grids are
 * cleared and fetched again each time the page comes to the front. GetCircleTask reads the
 * "myList" and "myInList" arrays from that response into two lists, pushes them into the two
 * adapters, then chooses for each grid whether to show it, show a no-data text, or show the
 * footer's reload button. Tapping a circle in either grid opens CircleMain, and the create button
 * opens CircleNewCreate.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.ui.UIUtils;

import java.util.ArrayList;

/**
 * 我的圈子列表页面
 * 
 */
public class MyCircle extends ScrollLoadDataActivity {
	private TextView tvCircleName = null;
	/**
	 * Grid of circles the user created; the one below it holds circles the user joined.
	 */
	private GridView gvCircleMyCreateView = null;
	private CreateDataAdapter createDataAdapter = null;
	private JoinDataAdapter joinDataAdapter = null;
	private TextView tvCreateCircleBtn = null;
	private FooterView footerView = null;
	private GridView gvCircleMyjoinView = null;
	/**
	 * Text shown in place of the created-circles grid when a successful response has no created
	 * circles.
	 */
	private TextView myCircleNoData = null;
	private TextView joinCircleNoData = null;

	// 返回键关闭当前页面
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				this.finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyBitmaps(createDataAdapter);
		destroyBitmaps(joinDataAdapter);
		footerView = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_my_circle);
		// No fetch is started here; onResume, which always follows onCreate, starts the first
		// load.
		initViews();
		initEvents();

		new SendPageIdTask().execute(76);

	}

	@Override
	protected void initViews() {
		tvCircleName = (TextView) findViewById(R.id.circle_name);
		tvCreateCircleBtn = (TextView) findViewById(R.id.create_circle_btn);
		gvCircleMyCreateView = (GridView) findViewById(R.id.circleMyCreateView);
		gvCircleMyjoinView = (GridView) findViewById(R.id.circleMyjoinView);
		myCircleNoData = (TextView) findViewById(R.id.my_circle_no_data);
		joinCircleNoData = (TextView) findViewById(R.id.join_circle_no_data);
		createDataAdapter = new CreateDataAdapter();
		joinDataAdapter = new JoinDataAdapter();
		footerView = new FooterView(this, true);
		footerView.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}
		});
		gvCircleMyCreateView.setAdapter(createDataAdapter);
		gvCircleMyjoinView.setAdapter(joinDataAdapter);
		// Both grids send their scroll events to the same activity.
		gvCircleMyCreateView.setOnScrollListener(this);
		gvCircleMyjoinView.setOnScrollListener(this);
	}

	@Override
	protected void initEvents() {
		tvCreateCircleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the new page closes, onResume reloads both grids, so a newly created
				// circle can show up.
				Intent intent = new Intent(MyCircle.this, CircleNewCreate.class);
				MyCircle.this.startActivity(intent);
			}
		});
	}

	@Override
	public void excuteTask() {
		GetCircleTask task = new GetCircleTask();
		task.execute("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the inherited paging index and empties both adapters before refetching, so rows
		// are never appended twice across resumes.
		this.index = 0;
		createDataAdapter.changeDatas(new ArrayList<MapBean>(0));
		joinDataAdapter.changeDatas(new ArrayList<MapBean>(0));
		excuteTask();
	}

	/***
	 * 获取我的圈子列表
	 * 
	 */
	class GetCircleTask extends AsyncTask<String, Void, ResResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// One request returns both lists, so a single failure leaves both grids without data.
			return UserService.getObjResult(Urls.queryMyCircleList());
		}

		@Override
		protected void onPostExecute(final ResResult result) {
			super.onPostExecute(result);
			if (!UIUtils.finished(MyCircle.this)) {
				// Both result lists are created even when the response is null, so changeResult
				// always receives a list object.
				ResResultList myCreateCircleResult = new ResResultList();
				ResResultList joinCircleResult = new ResResultList();
				if (result != null) {
					MapBean data = result.getResultMap();
					if (data != null) {
						// The created list comes from "myList" and the joined list from "myInList"
						// of the same result map.
						myCreateCircleResult.setResultMaps(JsonParse
								.parseToListMap(data.get("myList")));
						joinCircleResult.setResultMaps(JsonParse
								.parseToListMap(data.get("myInList")));
					}
				}
				UIUtils.changeResult(MyCircle.this, myCreateCircleResult,
						createDataAdapter, footerView);
				UIUtils.changeResult(MyCircle.this, joinCircleResult,
						joinDataAdapter, footerView);
				// Both grids are made visible and both no-data texts hidden first, then each empty
				// list is handled in turn below.
				joinCircleNoData.setVisibility(View.GONE);
				gvCircleMyjoinView.setVisibility(View.VISIBLE);
				myCircleNoData.setVisibility(View.GONE);
				gvCircleMyCreateView.setVisibility(View.VISIBLE);
				if (myCreateCircleResult == null
						|| myCreateCircleResult.getResultMaps() == null
						|| myCreateCircleResult.getResultMaps().size() <= 0) {
					// A null response means the request failed, so the reload button is shown
					// instead of the no-data text. A non-null response with an empty list swaps
					// that grid for its no-data text.
					if (result == null) {
						footerView.showReload();
					} else {
						myCircleNoData.setVisibility(View.VISIBLE);
						gvCircleMyCreateView.setVisibility(View.GONE);
					}
				} else {
					// Only a non-empty created list hides the footer here.
					footerView.hide();
				}
				if (joinCircleResult == null
						|| joinCircleResult.getResultMaps() == null
						|| joinCircleResult.getResultMaps().size() <= 0) {
					if (result == null) {
						footerView.showReload();
					} else {
						joinCircleNoData.setVisibility(View.VISIBLE);
						gvCircleMyjoinView.setVisibility(View.GONE);
						// With a successful response and no joined circles, the footer is hidden
						// as well.
						footerView.hide();
					}
				}
			}
		}
	}

	/**
	 * 我创建的圈子
	 * 
	 *
	 */
	class CreateDataAdapter extends CommonListAdapter {
		/**
		 * Same cell layout and binding as JoinDataAdapter; each adapter fills only its own grid.
		 */
		LayoutInflater layoutInflater = null;

		public CreateDataAdapter() {
			layoutInflater = LayoutInflater.from(MyCircle.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.new_circle_grid_item, null);
				holder = new ViewHolder();
				holder.ivCircleIcon = (ImageView) convertView
						.findViewById(R.id.circle_icon);
				holder.tvCircleName = (TextView) convertView
						.findViewById(R.id.circle_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCircleName.setText(data.get("qz_name"));
			UIUtils.displayListBitmap(holder.ivCircleIcon, R.drawable.person,
					data);
			// A new Listener per bind ties the recycled cell to the circle at its current
			// position.
			Listener listener = new Listener(data);
			convertView.setOnClickListener(listener);
			return convertView;
		}

		class ViewHolder {
			private ImageView ivCircleIcon;
			private TextView tvCircleName;
		}
	}

	/**
	 * 我参与的圈子
	 * 
	 *
	 */
	class JoinDataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public JoinDataAdapter() {
			layoutInflater = LayoutInflater.from(MyCircle.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.new_circle_grid_item, null);
				holder = new ViewHolder();
				holder.ivCircleIcon = (ImageView) convertView
						.findViewById(R.id.circle_icon);
				holder.tvCircleName = (TextView) convertView
						.findViewById(R.id.circle_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCircleName.setText(data.get("qz_name"));
			UIUtils.displayListBitmap(holder.ivCircleIcon, R.drawable.person,
					data);
			Listener listener = new Listener(data);
			convertView.setOnClickListener(listener);
			return convertView;
		}

		class ViewHolder {
			private ImageView ivCircleIcon;
			private TextView tvCircleName;
		}
	}

	/**
	 * Shared by both grids; it opens CircleMain with the circle's "qz_id", "qz_name" and "icon"
	 * extras.
	 */
	class Listener implements OnClickListener {
		MapBean data = null;

		public Listener(MapBean data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// A listener built with a null bean does nothing when tapped.
			if (data != null) {
				Intent intent = new Intent(MyCircle.this, CircleMain.class);
				intent.putExtra("qz_id", data.get("qz_id"));
				intent.putExtra("qz_name", data.get("qz_name"));
				intent.putExtra("icon", data.get("icon"));
				startActivity(intent);
			}
		}
	}

}
