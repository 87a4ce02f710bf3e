/*
 * Lets the user pick friends who are not yet in a circle and send them an invitation to join it.
 * onCreate reads the circle's data from the intent, builds a grid of friends and starts
 * GetListDataAsyncTask, which fetches friends outside the circle by "qz_id" and fills the grid
 * through UIUtils.dealResult. Taps on a grid cell go to CheckItemListener, which flips the
 * friend's checked flag and keeps checkList, keyed by "user_id", in step with it. The invite
 * button runs doShare, which turns checkList into comma-joined id and name lists and sends them
 * through a RequestTask.
 */
package com.ixranor.music.app.newcircle;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.common.system.Historys;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.config.Constant;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.task.RequestTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.ui.Bundles;
import com.ixranor.utils.ui.UIUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 邀请加入圈子
 * 
 */

public class InviteJoinCircle extends ScrollLoadDataActivity implements
		OnClickListener {
	private FooterView footerView = null;
	private DataAdapter photoAdapter;
	/**
	 * Selected friends keyed by "user_id"; a friend can be in it at most once, and it is what
	 * doShare sends.
	 */
	private HashMap<String, MapBean> checkList = null;
	private LinearLayout llSnsFriendLayout;
	private GridView gvSnsFriendGridView;
	private TextView tvFaceTitle;
	private Button btnSelect;
	private Button btnCancle;
	/**
	 * Circle being invited to; its "qz_id" drives both the friend query and the invitation, and
	 * "qz_name" is sent with the invitation.
	 */
	private MapBean circleInfo = null;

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
	protected void onDestroy() {
		super.onDestroy();
		destroyResource(photoAdapter);
		footerView = null;
		MusicApp.setMapNull(circleInfo);
		llSnsFriendLayout = null;
		if (checkList != null) {
			checkList.clear();
		}
		checkList = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_share);
		// Must be read before excuteTask, because the background query needs
		// circleInfo.get("qz_id").
		circleInfo = Bundles.readCircleInfoFromIntent(getIntent());
		initViews();
		initEvents();
		Historys.put(this);
		excuteTask();
		new SendPageIdTask().execute(85);
	}

	@Override
	protected void initViews() {
		// The 5 is only an initial capacity; the map grows with any number of selections.
		checkList = new HashMap<String, MapBean>(5);
		tvFaceTitle = (TextView) findViewById(R.id.face_title);
		llSnsFriendLayout = (LinearLayout) findViewById(R.id.snsFriendLayout);
		gvSnsFriendGridView = (GridView) findViewById(R.id.snsFriendGridView);
		btnSelect = (Button) findViewById(R.id.select);
		btnCancle = (Button) findViewById(R.id.cancle);
		btnSelect.setText("邀请");
		tvFaceTitle.setText("邀请好友");
		photoAdapter = new DataAdapter();
		gvSnsFriendGridView.setAdapter(photoAdapter);

		// 底部加载视图，点击重新加载
		footerView = new FooterView(this, true);
		// The reload button reruns the friend query with the same circle id.
		footerView.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}
		});

		llSnsFriendLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvents() {
		tvFaceTitle.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}

	@Override
	public void excuteTask() {
		GetListDataAsyncTask task = new GetListDataAsyncTask();
		task.execute("");
	}

	@Override
	public void onClick(View v) {
		if (v == btnCancle) {
			this.finish();
		} else if (v == btnSelect) {
			doShare();
		}
	}

	private void doShare() {
		// With nothing selected, no request is made and only a toast asks for at least one friend.
		if (checkList.size() != 0) {
			StringBuffer userIdBuf = StringUtil.getBuffer();
			StringBuffer userNameBuf = StringUtil.getBuffer();
			Iterator<MapBean> it = checkList.values().iterator();
			while (it.hasNext()) {
				MapBean user = it.next();
				// Each value gets a leading comma that substring(1) then drops; for ids 7 and 9
				// the buffer holds ",7,9" and is sent as "7,9". Ids and names come from the same
				// loop, so the nth id and the nth name belong to the same friend.
				userIdBuf.append(",").append(user.get("user_id"));
				userNameBuf.append(",").append(user.get("nick_name"));
			}
			// The inviter's nick name is taken from Constant.getUserInfo(), not from the selected
			// friends.
			String url = Urls.circleInvite(userIdBuf.substring(1),
					userNameBuf.substring(1), circleInfo.get("qz_id"),
					circleInfo.get("qz_name"), Constant.getUserInfo()
							.get("nick_name"));
			RequestTask shareTask = new RequestTask(this, url, "发送邀请", (byte) 1);
			// Retries are switched on before execute is called on the task.
			shareTask.enableRetries();
			shareTask.execute("");
		} else {
			ToastUtil.show(this, "请至少选择一个好友！");
		}
	}

	/**
	 * 查询不在圈子中的好友
	 * 
	 */
	class GetListDataAsyncTask extends AsyncTask<String, Void, ResResultList> {
		public GetListDataAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			// Runs off the UI thread; the list comes from the server for this circle's "qz_id"
			// alone, with no paging arguments passed.
			return UserService.getResult(Urls
					.friendsNotInMyCircle(circleInfo.get("qz_id")));
		}

		@Override
		protected void onPostExecute(final ResResultList result) {
			super.onPostExecute(result);
			// Unlike the other list pages, there is no finished-activity check before the adapter
			// is filled.
			UIUtils.dealResult(InviteJoinCircle.this, result, photoAdapter,
					footerView);
		}

	}

	class DataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public DataAdapter() {
			layoutInflater = LayoutInflater.from(InviteJoinCircle.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			return bindGridView(position, convertView, parent);
		}

		/**
		 * 好友列表选择
		 */
		private View bindGridView(int position, View convertView, ViewGroup parent) {
			// Rows are friend MapBeans; the checked flag lives on the bean itself, so it survives
			// view recycling.
			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.play_share_snsfriend_item, null);
				holder = new ViewHolder();
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.tvName = (TextView) convertView.findViewById(R.id.name);
				holder.ivCheck = (ImageView) convertView
						.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(data.get("nick_name"));
			UIUtils.displayListBitmap(holder.ivIcon, R.drawable.person, data);
			String mobile = data.get("imsidn");
			// A friend whose "imsidn" field is empty is unchecked and removed from checkList on
			// every bind, so such a selection does not survive the cell being redrawn. All other
			// friends draw their checkbox from the stored flag.
			if (StringUtil.isEmpty(mobile)) {
				data.setChecked(false);
				checkList.remove(data.get("user_id"));
				holder.ivCheck
						.setBackgroundResource(R.drawable.me_message_checkbox_unselect);
			} else {
				if (data.isChecked()) {
					data.setChecked(true);
					holder.ivCheck
							.setBackgroundResource(R.drawable.me_message_checkbox_select);
				} else {
					data.setChecked(false);
					holder.ivCheck
							.setBackgroundResource(R.drawable.me_message_checkbox_unselect);
				}
			}
			// One listener is attached to the checkbox, icon, name and whole cell, so a tap
			// anywhere in the cell toggles the same friend.
			CheckItemListener listener = new CheckItemListener(data,
					holder.ivCheck);
			holder.ivCheck.setOnClickListener(listener);

			holder.ivIcon.setOnClickListener(listener);
			holder.tvName.setOnClickListener(listener);
			convertView.setOnClickListener(listener);
			return convertView;
		}

		class ViewHolder {
			ImageView ivIcon;
			TextView tvName;
			ImageView ivCheck;
		}
	}

	class CheckItemListener implements OnClickListener {
		private MapBean data;
		private View checkView;

		public CheckItemListener(MapBean data, View checkView) {
			this.data = data;
			this.checkView = checkView;
		}

		@Override
		public void onClick(View v) {
			// Toggle: if friend "42" is checked, a tap clears the flag, removes "42" from
			// checkList and shows the unselected box; the next tap sets it again and puts it back.
			String id = data.get("user_id");
			if (data.isChecked()) {
				data.setChecked(false);
				checkList.remove(id);
				checkView
						.setBackgroundResource(R.drawable.me_message_checkbox_unselect);
			} else {
				data.setChecked(true);
				checkList.put(id, data);
				checkView
						.setBackgroundResource(R.drawable.me_message_checkbox_select);
			}
		}
	}
}
