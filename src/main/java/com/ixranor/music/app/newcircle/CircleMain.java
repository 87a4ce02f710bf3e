/*
 * Shows one circle's home page: its details, up to four recent members and a paged list of
 * broadcasts, with buttons to join, leave, invite, edit, post and send friend requests. onCreate
 * takes the circle id, name and icon from intent extras, and falls back to query parameters of the
 * intent's data Uri when the id converts to 0. excuteTask picks the request: while circleInfo is
 * null it loads the whole page, and otherwise it loads the next page of topics. Each network
 * action runs in its own AsyncTask, whose onPostExecute updates the views or shows a toast. A
 * child screen that returns a "changed" flag resets paging and circleInfo, so the whole page loads
 * again.
 */
package com.ixranor.music.app.newcircle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.image.BitmapLoadTask;
import com.ixranor.common.log.Logs;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.FooterView;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.newcircle.adapter.BrodcastAdapter;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.Bundles;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子主页
 */
public class CircleMain extends ScrollLoadDataActivity implements View.OnClickListener {
	private TextView tvCircleName, tvCircleFriendCount, tvCreateUser, tvCreateTime, tvCreateSign, tvCircleOperateBtn,
			tvInviteFriend, tvEdit, tvDismiss, tvCircleAbstruct, tvCircleAllFriend, tvUserName1, tvUserName2,
			tvUserName3, tvUserName4, tvIssueResponse, tvAddIcon1, tvAddIcon2, tvAddIcon3, tvAddIcon4;
	private ImageView ivCircleIcon, ivUserIcon1, ivUserIcon2, ivUserIcon3, ivUserIcon4;
	private FooterView footerView = null;
	private ListView lvListView;
	private LinearLayout llCircleOperate2Btn, llUserLayout1, llUserLayout2, llUserLayout3, llUserLayout4;
	private BrodcastAdapter dataAdapter = null;
	/**
	 * Parsed circle details. Null means the main page has not loaded, or its parse failed.
	 * excuteTask relies on this to choose between the full request and the topic request.
	 */
	private MapBean circleInfo = null;
	/**
	 * Recently joined users. Only the first four are shown, and onClick reads entries 0 to 3 by
	 * slot position.
	 */
	private List<MapBean> userList = null;
	private List<MapBean> topicList = null;
	/**
	 * Circle id kept as a string. It is converted with StringUtil.toInt where a number is needed.
	 */
	private String snsId = null;
	/**
	 * Starts as the name passed in by the caller. After the main page loads it is replaced by the
	 * server's qz_name.
	 */
	private String cycleName = null;
	private String icon = null;
	private boolean isChanged = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A Back key-down finishes the activity at once and consumes the event. The matching
		// key-up and every other key go to the superclass.
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter and passes the cached circle, user and topic data to the MusicApp
		// helpers once the activity is torn down.
		destroyResource(dataAdapter);
		footerView = null;
		MusicApp.setMapNull(circleInfo);
		MusicApp.setNull(userList);
		MusicApp.setNull(topicList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_circle_main);
		MobclickAgent.onEvent(this, "enter_circle_info");
		Intent ii = getIntent();
		if (ii != null) {
			snsId = ii.getStringExtra("qz_id");
			cycleName = ii.getStringExtra("qz_name");
			icon = ii.getStringExtra("icon");
			// 通过链接打开时从 Uri 中读取圈子信息
			if (StringUtil.toInt(snsId) == 0) {
				// Covers the case where the screen is opened from a link. The Uri supplies only id
				// and name, so icon keeps whatever the extras gave.
				Uri uri = ii.getData();
				if (uri != null) {
					snsId = uri.getQueryParameter("qz_id");
					cycleName = uri.getQueryParameter("qz_name");
				}
			}
		}
		// initViews must run first, because initEvents and excuteTask use the views, dataAdapter
		// and footerView it creates.
		initViews();
		initEvents();
		excuteTask();
		// 发送页面浏览记录
		new SendPageIdTask().execute(77);
	}

	/**
	 * Called only after the main page request succeeds. It fills the header, the member slots and
	 * the first page of topics from the parsed fields.
	 */
	public void initComponent() {
		if (circleInfo != null) {
			// 头像
			new BitmapLoadTask(circleInfo, ivCircleIcon).execute("");
			tvCircleName.setText(cycleName);
			tvCreateUser.setText(circleInfo.get("qz_leader_nick_name"));
			tvCreateTime.setText(circleInfo.get("create_date"));
			tvCreateSign.setText(circleInfo.get("label"));
			tvCircleAbstruct.setText(circleInfo.get("qz_desc"));
			// 如果是自己创建的，则没有退出按钮
			int isLeader = circleInfo.getInt("isLeader");
			int isJoin = circleInfo.getInt("isUserCycle");
			// For the leader, the invite and edit buttons replace the join/exit button. For anyone
			// else, the button text comes from isUserCycle: 1 gives the exit label and any other
			// value gives the join label.
			if (isLeader == 1) {
				tvCircleOperateBtn.setVisibility(View.GONE);
				tvInviteFriend.setVisibility(View.VISIBLE);
				tvEdit.setVisibility(View.VISIBLE);
			} else {
				tvInviteFriend.setVisibility(View.GONE);
				tvEdit.setVisibility(View.GONE);
				tvDismiss.setVisibility(View.GONE);
				tvCircleOperateBtn.setVisibility(View.VISIBLE);
				if (isJoin == 1) {
					tvCircleOperateBtn.setText("退出");
				} else {
					tvCircleOperateBtn.setText("加入");
				}
			}
		}
		if (userList != null) {
			// Binds users to fixed slots in list order and ignores any entries past the fourth.
			// With two users, only slots 1 and 2 are made visible and filled, and slots 3 and 4
			// keep their layout visibility.
			int index = 0;
			for (MapBean user : userList) {
				if (index == 0) {
					llUserLayout1.setVisibility(View.VISIBLE);
					initUserList(ivUserIcon1, tvUserName1, tvAddIcon1, user);
				} else if (index == 1) {
					llUserLayout2.setVisibility(View.VISIBLE);
					initUserList(ivUserIcon2, tvUserName2, tvAddIcon2, user);
				} else if (index == 2) {
					llUserLayout3.setVisibility(View.VISIBLE);
					initUserList(ivUserIcon3, tvUserName3, tvAddIcon3, user);
				} else if (index == 3) {
					llUserLayout4.setVisibility(View.VISIBLE);
					initUserList(ivUserIcon4, tvUserName4, tvAddIcon4, user);
				}
				index++;
			}
		}
		dataAdapter.changeDatas(topicList);
	}

	private void initUserList(ImageView icon, TextView userName, TextView addIcon, MapBean user) {
		if (user != null) {
			new BitmapLoadTask(user, icon).execute("");
			userName.setText(user.get("nick_name"));
			// The user is stored as the add icon's tag, so onClick can find the friend-request
			// target without knowing which slot was tapped.
			addIcon.setTag(user);
		}
	}

	@Override
	protected void initViews() {
		tvCircleName = (TextView) findViewById(R.id.circle_name);
		tvCircleFriendCount = (TextView) findViewById(R.id.circle_friend_count);
		ivCircleIcon = (ImageView) findViewById(R.id.circle_icon);
		tvCreateUser = (TextView) findViewById(R.id.create_user);
		tvCreateTime = (TextView) findViewById(R.id.create_time);
		tvCreateSign = (TextView) findViewById(R.id.create_sign);
		tvCircleOperateBtn = (TextView) findViewById(R.id.circle_operate_btn);
		llCircleOperate2Btn = (LinearLayout) findViewById(R.id.circle_operate2_btn);
		tvInviteFriend = (TextView) findViewById(R.id.invite_friend);
		tvEdit = (TextView) findViewById(R.id.edit);
		tvDismiss = (TextView) findViewById(R.id.dismiss);
		tvCircleAbstruct = (TextView) findViewById(R.id.circle_abstruct);
		tvCircleAllFriend = (TextView) findViewById(R.id.circle_all_friend);
		ivUserIcon1 = (ImageView) findViewById(R.id.user_icon_1);
		tvUserName1 = (TextView) findViewById(R.id.user_name_1);
		ivUserIcon2 = (ImageView) findViewById(R.id.user_icon_2);
		tvUserName2 = (TextView) findViewById(R.id.user_name_2);
		ivUserIcon3 = (ImageView) findViewById(R.id.user_icon_3);
		tvUserName3 = (TextView) findViewById(R.id.user_name_3);
		ivUserIcon4 = (ImageView) findViewById(R.id.user_icon_4);
		tvUserName4 = (TextView) findViewById(R.id.user_name_4);

		lvListView = (ListView) findViewById(R.id.listView);
		tvIssueResponse = (TextView) findViewById(R.id.issue_response);
		llUserLayout1 = (LinearLayout) findViewById(R.id.userLayout1);
		llUserLayout2 = (LinearLayout) findViewById(R.id.userLayout2);
		llUserLayout3 = (LinearLayout) findViewById(R.id.userLayout3);
		llUserLayout4 = (LinearLayout) findViewById(R.id.userLayout4);
		tvAddIcon1 = (TextView) findViewById(R.id.add_icon_1);
		tvAddIcon2 = (TextView) findViewById(R.id.add_icon_2);
		tvAddIcon3 = (TextView) findViewById(R.id.add_icon_3);
		tvAddIcon4 = (TextView) findViewById(R.id.add_icon_4);
		// Shows the name and icon from the intent before the server responds.
		// main_circle_title_icon is passed as the drawable to loadIcon.
		tvCircleName.setText(cycleName);
		Constant.loadIcon(ivCircleIcon, icon, R.drawable.main_circle_title_icon);
		// 广播
		dataAdapter = new BrodcastAdapter(this, StringUtil.toInt(snsId));
		lvListView.setAdapter(dataAdapter);
		footerView = new FooterView(this, true);
		// Reload runs excuteTask again. If circleInfo is still null, that repeats the full main
		// page request.
		footerView.setReloadButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}
		});
	}

	@Override
	protected void initEvents() {
		tvCircleName.setOnClickListener(this);
		tvCircleFriendCount.setOnClickListener(this);
		ivCircleIcon.setOnClickListener(this);
		tvCreateUser.setOnClickListener(this);
		tvCreateTime.setOnClickListener(this);
		tvCreateSign.setOnClickListener(this);
		tvCircleOperateBtn.setOnClickListener(this);
		llCircleOperate2Btn.setOnClickListener(this);
		tvInviteFriend.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		tvDismiss.setOnClickListener(this);
		tvCircleAbstruct.setOnClickListener(this);
		tvCircleAllFriend.setOnClickListener(this);
		ivUserIcon1.setOnClickListener(this);
		tvUserName1.setOnClickListener(this);
		ivUserIcon2.setOnClickListener(this);
		tvUserName2.setOnClickListener(this);
		ivUserIcon3.setOnClickListener(this);
		tvUserName3.setOnClickListener(this);
		ivUserIcon4.setOnClickListener(this);
		tvUserName4.setOnClickListener(this);
		tvIssueResponse.setOnClickListener(this);
		// The activity itself handles the list's scroll events.
		lvListView.setOnScrollListener(this);
		tvAddIcon1.setOnClickListener(this);
		tvAddIcon2.setOnClickListener(this);
		tvAddIcon3.setOnClickListener(this);
		tvAddIcon4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == tvInviteFriend) {
			Intent intent = new Intent(this, InviteJoinCircle.class);
			intent = Bundles.writeToIntent(intent, circleInfo);
			intent.putExtra("qz_id", snsId);
			intent.putExtra("qz_name", cycleName);
			intent.putExtra("circle", true);
			startActivity(intent);
		} else if (v == tvIssueResponse) {
			Intent intent = new Intent(this, CircleAddTopic.class);
			intent.putExtra("hasCircleInfo", true);
			intent.putExtra("qz_name", cycleName);
			intent.putExtra("qz_id", snsId);
			startActivityForResult(intent, 100);
		} else if (v == tvCircleOperateBtn) {
			// The button's current label decides the action. A label containing 加 joins the
			// circle, and any other label asks for confirmation before leaving. The join and exit
			// tasks change the label when they succeed, so the label also records membership.
			String text = tvCircleOperateBtn.getText().toString();
			if (text.contains("加")) {
				doJoinCircle();
			} else {
				showDeleteDialog();
			}
		} else if (v == tvCircleAllFriend) {
			Intent intent = new Intent(this, CircleAllFriends.class);
			intent.putExtra("qz_id", snsId);
			startActivity(intent);
		} else if (v == tvEdit) {
			Intent ii = new Intent(this, CircleNewCreate.class);
			ii.putExtra("qz_id", StringUtil.toInt(snsId));
			ii.putExtra("qz_name", circleInfo.get("qz_name"));
			ii.putExtra("label", circleInfo.get("label"));
			ii.putExtra("qz_desc", circleInfo.get("qz_desc"));
			// Request code 1 for edit and 100 for posting. Both results arrive in
			// onActivityResult, which checks only the returned extras, not the codes.
			startActivityForResult(ii, 1);
		} else if (v == ivUserIcon1 || v == tvUserName1) {
			// An empty name means the slot was never filled, so this check prevents userList.get
			// from reading past the end of a short list.
			if (!StringUtil.isEmpty(tvUserName1.getText().toString())) {
				doViewUser(userList.get(0));
			}
		} else if (v == ivUserIcon2 || v == tvUserName2) {
			if (!StringUtil.isEmpty(tvUserName2.getText().toString())) {
				doViewUser(userList.get(1));
			}
		} else if (v == ivUserIcon3 || v == tvUserName3) {
			if (!StringUtil.isEmpty(tvUserName3.getText().toString())) {
				doViewUser(userList.get(2));
			}
		} else if (v == ivUserIcon4 || v == tvUserName4) {
			if (!StringUtil.isEmpty(tvUserName4.getText().toString())) {
				doViewUser(userList.get(3));
			}
		} else if (v == tvAddIcon1 || v == tvAddIcon2 || v == tvAddIcon3 || v == tvAddIcon4) {
			MapBean data = (MapBean) v.getTag();
			// Stops a friend request from being sent to the current user's own id.
			if (Constant.USER_ID.equals(data.get("user_id"))) {
				ToastUtil.show(this, "自己不能加自己为好友！");
			} else {
				new AddFriendTask(data).execute("");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A "changed" result resets the inherited paging index and clears the adapter.
		if (data != null) {
			if (data.getBooleanExtra("changed", false)) {
				index = 0;
				dataAdapter.changeDatas(null);
			}
		}
		if (data != null) {
			// A positive "num" is written as comment_count on the item the adapter last recorded
			// as viewed, and the list is redrawn. For example, num=3 sets comment_count to "3".
			int num = data.getIntExtra("num", 0);
			if (num > 0) {
				MapBean bean = dataAdapter.getLastViewd();
				if (bean != null) {
					bean.put("comment_count", "" + data.getIntExtra("num", 0));
					dataAdapter.notifyDataSetChanged();
				}
			}
		}
		if (data != null) {
			// Setting circleInfo to null makes excuteTask run GetMainDataTask instead of the topic
			// task. The header, members and first topic page are therefore all fetched again.
			if (data.getBooleanExtra("changed", false)) {
				isChanged = true;
				index = 0;
				dataAdapter.changeDatas(new ArrayList<MapBean>(0));
				circleInfo = null;
				excuteTask();
			}
		}
	}

	private void doViewUser(MapBean data) {
		Intent ii = new Intent(this, MyFriendsMain.class);
		Bundles.writeToIntent(ii, data);
		startActivity(ii);
	}

	private void showDeleteDialog() {
		// Leaving happens only through the positive button, which closes the dialog and then
		// starts ExitCircleTask.
		new AlertDialog.Builder(this).setTitle("退出圈子").setMessage("您确定要退出此圈子？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doExitCircle();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void doJoinCircle() {
		new JoinCircleTask().execute("");
	}

	private void doExitCircle() {
		new ExitCircleTask().execute("");
	}

	@Override
	public void excuteTask() {
		if (circleInfo == null) {
			new GetMainDataTask().execute("");
		} else {
			new GetTopicListTask().execute("");
		}
	}

	/**
	 * 加入圈子
	 */
	class JoinCircleTask extends AsyncTask<String, Void, ResResult> {
		/**
		 * Progress dialog created in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog pd = null;

		public JoinCircleTask() {
			// The analytics event is sent when the task is created, which is when the user taps
			// join.
			MobclickAgent.onEvent(CircleMain.this, "join_circle");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(CircleMain.this, null, StatRes.wait_tip);
		}

		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getContent(Urls.joinCircle(snsId));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// If the activity has finished, the task returns before any view or dialog work.
			if (UIUtils.finished(CircleMain.this)) {
				return;
			}
			DialogUtils.dimiss(CircleMain.this, pd);
			// Success requires a non-null result, status 200, and content other than the literal
			// "false". On success the label switches to the exit text, so the next tap opens the
			// leave dialog.
			if (result != null && result.getStatus() == 200 && !result.getContent().equals("false")) {
				tvCircleOperateBtn.setText("退出");
				ToastUtil.show(CircleMain.this, "加入圈子成功！");
				// 发送浏览记录
				new SendPageIdTask().execute(86);
			} else {
				ToastUtil.show(CircleMain.this, "加入圈子失败！");
			}
		}
	}

	/**
	 * 退出圈子
	 */
	class ExitCircleTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd = null;

		public ExitCircleTask() {
			// Sent when the task is created, after the user confirms in the dialog.
			MobclickAgent.onEvent(CircleMain.this, "quit_circle");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(CircleMain.this, null, StatRes.wait_tip);
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// The request carries both the current user's id and the circle id.
			return UserService.getContent(Urls.exitCircle(Constant.USER_ID, snsId));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(CircleMain.this)) {
				return;
			}
			DialogUtils.dimiss(CircleMain.this, pd);
			if (result != null && result.getStatus() == 200 && !result.getContent().equals("false")) {
				// On success the label switches back to the join text, so the next tap joins
				// again.
				tvCircleOperateBtn.setText("加入");
				ToastUtil.show(CircleMain.this, "退出圈子成功！");
				// 发送浏览记录
				new SendPageIdTask().execute(87);
			} else {
				ToastUtil.show(CircleMain.this, "退出圈子失败！");
			}
		}
	}

	/**
	 * 加载圈子主页
	 */
	class GetMainDataTask extends AsyncTask<String, Void, Boolean> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(CircleMain.this, null, StatRes.wait_tip);
			// The footer is hidden while the full page loads, and the blocking progress dialog
			// shows instead.
			footerView.hide();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// pageSize is inherited. It limits how many broadcasts come back with the first page.
			ResResult result = UserService.getContent(Urls.getCircleMain(snsId, pageSize));
			// The body is a JSON object with three sections: queryCycleInfo, latelyJoinUser and
			// broadcastInfo. The fields are assigned on the background thread and read in
			// onPostExecute.
			if (result != null && result.getStatus() == 200 && !StringUtil.isEmpty(result.getContent())) {
				try {
					JSONObject jsonObj = new JSONObject(result.getContent());
					circleInfo = JsonParse.parseToObjMap(JsonParse.getString("queryCycleInfo", jsonObj));
					userList = JsonParse.parseToListMap(JsonParse.getString("latelyJoinUser", jsonObj));
					topicList = JsonParse.parseToListMap(JsonParse.getString("broadcastInfo", jsonObj));
					cycleName = circleInfo.get("qz_name");
					icon = circleInfo.getIconurl();
					return true;
				} catch (Exception e) {
					Logs.i(e);
					// Any parse failure clears all three fields. That includes an NPE when
					// queryCycleInfo yields no map. Because circleInfo is null again, the next
					// excuteTask retries the full request.
					circleInfo = null;
					userList = null;
					topicList = null;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (UIUtils.finished(CircleMain.this)) {
				return;
			}
			DialogUtils.dimiss(CircleMain.this, pd);
			// On success the list is shown and initComponent binds the data. On failure the footer
			// offers a reload button.
			if (result) {
				footerView.hide();
				lvListView.setVisibility(View.VISIBLE);
				initComponent();
			} else {
				footerView.showReload();
			}
		}
	}

	/**
	 * 获取圈子话题列表
	 */
	class GetTopicListTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the main page load, this task shows only the footer's loading state, with no
			// dialog.
			footerView.showLoading();
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			// The inherited index and pageSize select the page.
			return UserService.getResult(Urls.getCircleTopic(snsId, index, pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			// UIUtils.dealResultNoIcon applies the result, using the adapter and the footer.
			UIUtils.dealResultNoIcon(CircleMain.this, result, dataAdapter, footerView);
		}
	}

	/**
	 * 请求加为好友
	 */
	class AddFriendTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd = null;
		/**
		 * The target user, taken from an add icon's tag.
		 */
		MapBean user = null;

		public AddFriendTask(MapBean user) {
			super();
			this.user = user;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(CircleMain.this, "", "请稍候，正在发送加好友请求...");
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// If there is no logged-in user info, the result stays null and onPostExecute shows
			// the failure toast.
			MapBean info = Constant.getUserInfo();
			ResResult result = null;
			if (info != null) {
				String n = info.get("nick_name");
				String name = info.get("user_name");
				String msisdn = info.get("imsidn");
				// The sender name is the nick name if present. Otherwise it is the user name, then
				// StringUtil.encryptMobile of the imsidn value, and finally the user id.
				if (!StringUtil.isEmpty(n)) {
					n = n;
				} else if (!StringUtil.isEmpty(name)) {
					n = name;
				} else if (!StringUtil.isEmpty(msisdn)) {
					n = StringUtil.encryptMobile(msisdn);
				} else {
					n = info.get("user_id");
				}
				StringBuffer sb = new StringBuffer();
				sb.append(n);
				sb.append("请求您加为好友");
				// Sends the target's id, the chosen sender name and the target's nick name, with 0
				// as the second argument to getContent.
				result = UserService.getContent(
						Urls.sendAddFriend(user.get("user_id"), n,
								user.get("nick_name")), 0);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// The dialog is dismissed only if it is still showing. There is no finished-activity
			// check before the toast.
			if (pd != null && pd.isShowing()) {
				DialogUtils.dimiss(CircleMain.this, pd);
			}
			// Failure is a null result, a status other than 200, or content equal to "false".
			if (result == null || result.getStatus() != 200 || result.getContent().equals("false")) {
				ToastUtil.show(CircleMain.this, "发送添加好友请求失败！");
			} else {
				ToastUtil.show(CircleMain.this, "发送添加好友请求成功！");
			}
		}
	}

}
