/*
 * Shows the signed-in user's friends in a paged grid, with a row of four suggested users above it.
 * Any friend or suggestion can be opened, and any suggestion can be sent a friend request. On
 * creation it starts the first friend page, the first suggestion batch and a page-id report at the
 * same time. The friend task passes its reply to the shared adapter and footer through
 * UIUtils.dealResult. The suggestion task fills four fixed slots and tags each add button with its
 * user, which onClick later reads to start AddFriendTask. initViews creates the dialog and footer,
 * so it must run before any task starts.
 */
package com.ixranor.music.app.newcircle;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.config.Constant;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.Bundles;
import com.ixranor.utils.ui.UIUtils;

import java.util.List;

public class CircleNewFriend extends ScrollLoadDataActivity implements
		OnClickListener {

	private ImageView ivUserIcon1;
	private TextView tvUserName1;
	private ImageView ivUserIcon2;
	private TextView tvUserName2;
	private ImageView ivUserIcon3;
	private TextView tvUserName3;
	private ImageView ivUserIcon4;
	private TextView tvUserName4;
	private TextView tvCircleName;
	private GridView gvGridView;
	private TextView tvChangeBtn;
	private TextView tvAddIcon1;
	private TextView tvAddIcon2;
	private TextView tvAddIcon3;
	private TextView tvAddIcon4;
	/**
	 * Shared loading dialog, created in initViews and shown again by every suggestion request;
	 * onDestroy dismisses it if it is still visible.
	 */
	private ProgressDialog progressDialog;
	private DataAdapter dataAdapter;
	private FooterView footerView;
	/**
	 * Offset of the next suggestion batch; only GetMaybeKnowTask reads and changes it, and it does
	 * so on its background thread.
	 */
	private int maybeKnowIndex = 0;

	/**
	 * Closes the screen when the back key goes down. Every other key event, including the back-key
	 * release, goes to the default handling, and its result is returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		boolean result = true;
		if (key.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				result = super.dispatchKeyEvent(key);
				break;
			}
		} else {
			result = super.dispatchKeyEvent(key);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Dismissing a still-showing dialog before the activity is torn down keeps its window from
		// outliving the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		destroyBitmaps(dataAdapter);
		footerView = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_circle_myfriend);
		initViews();
		initEvent();
		// The friend page and the suggestion batch are requested in parallel, so they may finish
		// in either order.
		excuteTask();
		new GetMaybeKnowTask().execute("");
		new SendPageIdTask().execute(97);
	}

	@Override
	protected void initViews() {
		tvCircleName = (TextView) findViewById(R.id.circle_name);
		gvGridView = (GridView) findViewById(R.id.gridView);
		tvChangeBtn = (TextView) findViewById(R.id.change_btn);
		ivUserIcon1 = (ImageView) findViewById(R.id.user_icon_1);
		tvUserName1 = (TextView) findViewById(R.id.user_name_1);
		ivUserIcon2 = (ImageView) findViewById(R.id.user_icon_2);
		tvUserName2 = (TextView) findViewById(R.id.user_name_2);
		ivUserIcon3 = (ImageView) findViewById(R.id.user_icon_3);
		tvUserName3 = (TextView) findViewById(R.id.user_name_3);
		ivUserIcon4 = (ImageView) findViewById(R.id.user_icon_4);
		tvUserName4 = (TextView) findViewById(R.id.user_name_4);
		tvAddIcon1 = (TextView) findViewById(R.id.add_icon_1);
		tvAddIcon2 = (TextView) findViewById(R.id.add_icon_2);
		tvAddIcon3 = (TextView) findViewById(R.id.add_icon_3);
		tvAddIcon4 = (TextView) findViewById(R.id.add_icon_4);
		// The adapter must be set on the grid before any friend result arrives, because dealResult
		// fills this same adapter.
		dataAdapter = new DataAdapter();
		gvGridView.setAdapter(dataAdapter);
		footerView = new FooterView(this, true);
		// Reload on the footer reruns excuteTask with the current inherited index.
		footerView.setReloadButtonListener(new OnClickListener() {
			public void onClick(View view) {
				excuteTask();
			}
		});
		// The dialog returned here is kept in the field and reshown by each
		// GetMaybeKnowTask.onPreExecute.
		progressDialog = DialogUtils.showTip(this, "加载数据", "请稍后...");
	}

	private void initEvent() {
		// Grid scroll events go to the activity's inherited ScrollLoadDataActivity handling.
		gvGridView.setOnScrollListener(this);
		tvChangeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press asks for the next four suggestions; maybeKnowIndex decides which
				// batch comes back.
				new GetMaybeKnowTask().execute("");
			}

		});
		// All four add buttons share the activity's onClick, which reads the user stored in the
		// button's tag.
		tvAddIcon1.setOnClickListener(this);
		tvAddIcon2.setOnClickListener(this);
		tvAddIcon3.setOnClickListener(this);
		tvAddIcon4.setOnClickListener(this);
	}

	@Override
	public void excuteTask() {
		new GetFriendListTask().execute("");
	}

	class GetFriendListTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			// Sets the inherited page size before the URL is built, so every friend request asks
			// for 16 entries starting at the current index.
			pageSize = 16;
			return UserService
					.getResult(Urls.friendList(Constant.USER_ID, index,
							pageSize));

		}

		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			// dealResult receives the reply together with the adapter and footer and decides what
			// both show.
			UIUtils.dealResult(CircleNewFriend.this, result, dataAdapter,
					footerView);
		};

	}

	class GetMaybeKnowTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected ResResultList doInBackground(String... params) {

			// The first call asks from offset 0, the next from 4, then 8. A reply with fewer than
			// four users starts the counter again from 0; a failed request leaves it as it was.
			ResResultList result = UserService.getResult(Urls.changeUser(maybeKnowIndex,4));
			List<MapBean> got = result == null ? null : result.getResultMaps();
			if (got != null && got.size() >= 4) {
				// advance to the next batch of four for the following request
				maybeKnowIndex+=4;
			} else if (result != null) {
				maybeKnowIndex = 0;
			}
			return result;

		}

		protected void onPostExecute(final ResResultList result) {
			super.onPostExecute(result);
			// Returns early if the activity has finished, so no views are touched after the screen
			// closes.
			if (UIUtils.finished(CircleNewFriend.this)) {
				return;
			}
			DialogUtils.dimiss(CircleNewFriend.this, progressDialog);
			if (result != null) {
				List<MapBean> dataList = result.getResultMaps();
				// A reply with fewer than four users leaves the previous slots as they were; the
				// dialog has already been dismissed above.
				if (dataList != null && dataList.size() >= 4) {
					// Only indexes 0 to 3 match a case, so any users beyond the fourth are
					// ignored.
					for (int i = 0; i < dataList.size(); i++) {
						MapBean data = dataList.get(i);
						// Each slot gets its own Listener bound to that user, so tapping the row
						// around the name opens that user's details.
						Listener listener=new Listener(data);
						switch (i) {
						case 0:
							Constant.loadIcon( ivUserIcon1, data.getIconurl(),
									R.drawable.person);
							tvUserName1.setText(data.get("nick_name"));
							((LinearLayout) tvUserName1.getParent()).setOnClickListener(listener);
							// onClick reads this tag to find whom to add; until a full batch
							// arrives the tag is unset.
							tvAddIcon1.setTag(data);
							break;
						case 1:
							Constant.loadIcon( ivUserIcon2, data.getIconurl(),
									R.drawable.person);
							tvUserName2.setText(data.get("nick_name"));
							((LinearLayout) tvUserName2.getParent()).setOnClickListener(listener);
							tvAddIcon2.setTag(data);
							break;
						case 2:
							Constant.loadIcon( ivUserIcon3, data.getIconurl(),
									R.drawable.person);
							tvUserName3.setText(data.get("nick_name"));
							((LinearLayout) tvUserName3.getParent()).setOnClickListener(listener);
							tvAddIcon3.setTag(data);
							break;
						case 3:
							Constant.loadIcon( ivUserIcon4, data.getIconurl(),
									R.drawable.person);
							tvUserName4.setText(data.get("nick_name"));
							((LinearLayout) tvUserName4.getParent()).setOnClickListener(listener);
							tvAddIcon4.setTag(data);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sends one friend request to the given user and reports the outcome with a toast.
	 */
	class AddFriendTask extends AsyncTask<String, Void, ResResult>{
		/**
		 * A separate dialog owned by this task, so it is independent of the shared loading dialog.
		 */
		ProgressDialog progressDialog=null;
		MapBean user = null;
		public AddFriendTask(MapBean user) {
			this.user = user;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogUtils.showTip(CircleNewFriend.this, "",
					"请稍候，正在发送加好友请求...");
		}

		@Override
		protected ResResult doInBackground(String... params) {
			ResResult result = null;
			// Without stored user info no request is sent and the result stays null, which leads
			// to the failure toast.
			MapBean data = Constant.getUserInfo();
			if (data != null) {
				String nick = data.get("nick_name");
				String name = data.get("user_name");
				String mob = data.get("imsidn");
				String show = null;
				// The sender's display name falls back from nickname to user name to masked mobile
				// to user id. For example, an empty nickname and user name with a mobile set gives
				// StringUtil.encryptMobile of that mobile.
				if (!StringUtil.isEmpty(nick)) {
					show = nick;
				} else if (!StringUtil.isEmpty(name)) {
					show = name;
				} else if (!StringUtil.isEmpty(mob)) {
					show = StringUtil.encryptMobile(mob);
				} else {
					show = data.get("user_id");
				}
				String msg = show + "请求您加为好友";
				// The request carries the target's user id, the sender's display name and the
				// target's nickname.
				result = UserService.getContent(Urls.sendAddFriend(user.get("user_id"), show,
						user.get("nick_name")), 0);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				DialogUtils.dimiss(CircleNewFriend.this, progressDialog);
			}
			// Success needs a reply with status 200 whose content is not the text false. A null
			// reply or any other status shows the failure toast.
			if (result != null && result.getStatus() == 200 && !result.getContent().equals("false")) {
				ToastUtil.show(CircleNewFriend.this, "发送添加好友请求成功！");
			}else{
				ToastUtil.show(CircleNewFriend.this, "发送添加好友请求失败！");
			}
		}
		
	}
	
	/**
	 * Grid adapter for friends; its data list comes from CommonListAdapter, and it recycles cells
	 * through ViewHolder.
	 */
	class DataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public DataAdapter() {
			layoutInflater = LayoutInflater.from(CircleNewFriend.this);
		}

		@Override
		public View bindView(int position, View view, ViewGroup group) {
			@SuppressWarnings("unchecked")
			MapBean data = (MapBean) list.get(position);
			ViewHolder holder = null;
			// Views are inflated and looked up only for a new cell; a reused cell carries its
			// holder in its tag.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.new_circle_grid_item,
						null);
				holder = new ViewHolder();
				holder.ivCircleIcon = (ImageView) view
						.findViewById(R.id.circle_icon);
				holder.tvCircleName = (TextView) view
						.findViewById(R.id.circle_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tvCircleName.setText(data.get("nick_name"));
			UIUtils.displayListBitmap(holder.ivCircleIcon, R.drawable.person,
					data);
			// A new Listener on each bind ties the click to the row now shown, not to the row the
			// recycled cell held before.
			Listener listener=new Listener(data);
			view.setOnClickListener(listener);
			return view;
		}

		class ViewHolder {
			private ImageView ivCircleIcon;
			private TextView tvCircleName;
		}
	}

	/**
	 * Copies the user's fields into the intent through Bundles and opens MyFriendsMain with
	 * request code 1.
	 */
	private void doViewFriendInfo(MapBean data) {
		Intent intent = new Intent(this, MyFriendsMain.class);
		intent=Bundles.writeToIntent(intent, data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent, 1);
	}

	private class Listener implements OnClickListener {

		private MapBean data;

		public Listener(MapBean data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			doViewFriendInfo(data);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == tvAddIcon1 || v== tvAddIcon2|| v == tvAddIcon3 || v == tvAddIcon4){
			MapBean user = (MapBean) v.getTag();
			if(user != null){
				new AddFriendTask(user).execute("");
			}
		}
	}
}
