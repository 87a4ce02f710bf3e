/*
 * Shows the details of one music package loaded from the server and lets the user download it, or
 * jump to friend invites, circle sharing, data-plan ordering or an SMS query. onCreate takes the
 * package id from the "musicPackageId" extra, or from the same-named query parameter of the
 * intent's data URI when that extra is 0. It then runs MusicPackageTask, which stores the reply in
 * mData and fills the views. A download press runs GetNetInfoAsyncTask, and an accepted reply
 * passes mData's fields to doDownload, which opens MeDownloads. The isTask flag selects the newer
 * URL builders for both steps and hides the bottom layout.
 */
package com.ixranor.music.app.musicpackage;

import com.ixranor.music.app.newcircle.CircleAddTopic;
import com.ixranor.music.app.friend.FriendMain;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.view.FooterView;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.me.MeDownloads;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.app.orderbusiness.OrderBusinessList;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.Bundles;
import com.ixranor.utils.ui.UIUtils;

public class MusicPackageInfo extends BaseActivity implements View.OnClickListener {

	private LinearLayout mainLayout, llBottomLayout;
	private ImageView ivMusicIcon;
	private TextView tvMusicName, tvMusicSize, tvMusicMsg, tvRewardInfo, tvCheckFlow;
	private TextView ivDownloadBtn1, ivDownloadBtn2, tvInviteFriend,
			tvShareActivity, tvOrderFlowPackage, tvOtherActivity,tvTips;
	private FooterView footerView;

	/**
	 * Package details from the last successful load. It stays null until then, and the download
	 * buttons check it before starting.
	 */
	private MapBean mData;
	private int musicPackageId;
	/**
	 * Taken from the "isTask" extra. It chooses between downloadMusicInfoNew/downloadMusicBagNew
	 * and the older builders, and is passed on to MeDownloads.
	 */
	private boolean isTask=false;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back key-down finishes the screen at once; every other event takes the default
				// path.
				finish();
				result = true;
			} else {
				result = super.dispatchKeyEvent(event);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicApp.setMapNull(mData);
		footerView = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_package_info);
		Intent intent=getIntent();
		if(null!=intent){
			musicPackageId = intent.getIntExtra("musicPackageId",0); 
			isTask= intent.getBooleanExtra("isTask",false);
			// getIntExtra returns its default 0 when the extra is absent, so the id is then read
			// from the data URI instead. For example, a URI ending in ?musicPackageId=42 gives 42
			// through StringUtil.toInt.
			if(musicPackageId==0){
				Uri uri=intent.getData();
				if(null!=uri){
					musicPackageId=StringUtil.toInt(uri.getQueryParameter("musicPackageId"));
				}
			}
		}
		new SendPageIdTask().execute(107);
		initViews();
		initEvents();
		new MusicPackageTask().execute("");
	}

	@Override
	protected void initViews() {
		tvTips=(TextView) findViewById(R.id.music_tips);
		tvCheckFlow=(TextView) findViewById(R.id.check_flow);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		ivMusicIcon = (ImageView) findViewById(R.id.music_icon);
		tvMusicName = (TextView) findViewById(R.id.music_name);
		tvMusicSize = (TextView) findViewById(R.id.music_size);
		ivDownloadBtn1 = (TextView) findViewById(R.id.download_btn1);
		tvMusicMsg = (TextView) findViewById(R.id.music_msg);
		tvRewardInfo = (TextView) findViewById(R.id.reward_info);
		ivDownloadBtn2 = (TextView) findViewById(R.id.download_btn2);
		tvInviteFriend = (TextView) findViewById(R.id.invite_friend);
		tvShareActivity = (TextView) findViewById(R.id.share_activity);
		tvOrderFlowPackage = (TextView) findViewById(R.id.order_flow_package);
		tvOtherActivity = (TextView) findViewById(R.id.other_activity);
		llBottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		footerView = new FooterView(this, true);
		// The footer's reload button reruns the same details request, so a failed load can be
		// retried without reopening the screen.
		footerView.setReloadButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new MusicPackageTask().execute("");
			}
		});
		
		// In task mode the bottom layout is hidden from the start.
		if(isTask){
			llBottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		ivDownloadBtn1.setOnClickListener(this);
		ivDownloadBtn2.setOnClickListener(this);
		tvInviteFriend.setOnClickListener(this);
		tvShareActivity.setOnClickListener(this);
		tvOrderFlowPackage.setOnClickListener(this);
		tvOtherActivity.setOnClickListener(this);
		tvCheckFlow.setOnClickListener(this);
	}

	private void setData() {
		// The icon URL is the host from the music.urls.host system property, or the built-in
		// default when that is unset, followed by the picurl field. ic_launcher is the placeholder
		// image.
		Constant.loadIcon(
				ivMusicIcon,
				System.getProperty("music.urls.host", "http://203.0.113.10:8989/client") + mData.get("picurl"),
				R.drawable.ic_launcher);
		tvMusicName.setText(mData.get("name"));
		// filesize is shown as text with an M suffix, so a value of 12 is displayed as 大小：12M.
		tvMusicSize.setText("大小：" + mData.get("filesize") + "M");
		tvMusicMsg.setText(Html.fromHtml(mData.get("intro")));
		tvTips.setText(Html.fromHtml(mData.get("tips")));
		tvRewardInfo.setText(Html.fromHtml(mData.get("prizedesc")));
	}

	@Override
	public void onClick(View v) {
		if (v == ivDownloadBtn1 || v == ivDownloadBtn2) {
			// mData is still null until MusicPackageTask succeeds, so a press before then only
			// shows the failure toast.
			if (null != mData) {
				new GetNetInfoAsyncTask().execute("");
			} else {
				ToastUtil.show(this, "下载失败，请重试！");
			}
		} else if (v == tvInviteFriend) {
			Intent intent = new Intent(this, FriendMain.class);
			intent.putExtra("isOutdide", true);
			intent.putExtra("isShareActivity", true);
			startActivity(intent);
		} else if (v == tvShareActivity) {
			Intent intent = new Intent(this, CircleAddTopic.class);
			intent.putExtra("hasCircleInfo", true);
			intent.putExtra("qz_name", StatRes.share_circle_name);
			intent.putExtra("qz_id", StatRes.share_circle_id);
			intent.putExtra("event", StatRes.share_content);
			// Request code 100 identifies this launch when a result comes back.
			startActivityForResult(intent, 100);
		} else if (v == tvOrderFlowPackage) {
			Intent intent = new Intent(this, OrderBusinessList.class);
			intent.putExtra("isllb", true);
			startActivity(intent);
		} else if (v == tvOtherActivity) {
			finish();
		}else if(v==tvCheckFlow){
			// The confirm button opens the system SMS screen through IntentUtils with the given
			// number and text; cancel only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("温馨提示：")
			.setMessage(
					"只支持中国电信用户查询流量哦！短信费将按正常短信费用或者短信套餐收取。请问是否跳转到短信页面发送查询流量短信？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					IntentUtils.getInstance().gotoSystemSendMessage(MusicPackageInfo.this,"10001","108");
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	builder.create().show();
		}
	}

	class MusicPackageTask extends AsyncTask<String, Void, ResResult> {

		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, unless the activity has already
		 * finished by then.
		 */
		ProgressDialog pd = null;

		public MusicPackageTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(MusicPackageInfo.this, null,
					StatRes.wait_tip);
			footerView.showLoading();
		}

		@Override
		protected ResResult doInBackground(String... params) {
			// isTask picks which details URL is built from musicPackageId.
			return isTask?UserService.getObjResult(Urls
					.downloadMusicInfoNew(musicPackageId)):UserService.getObjResult(Urls
							.downloadMusicInfo(musicPackageId));
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(MusicPackageInfo.this)) {
				return;
			}
			DialogUtils.dimiss(MusicPackageInfo.this, pd);
			// Any result whose map is non-null is accepted without checking its status. A null
			// result or a null map leaves the footer showing its reload button.
			if (null != result) {
				MapBean data = result.getResultMap();
				if (null != data) {
					// mData must be stored before setData runs, because setData reads every field
					// from it.
					mData = data;
					setData();
					footerView.hide();
					mainLayout.setVisibility(View.VISIBLE);
				} else {
					footerView.showReload();
				}
			} else {
				footerView.showReload();
			}
		}
	}

	class GetNetInfoAsyncTask extends AsyncTask<String, Void, ResResult> {

		private ProgressDialog pd = null;

		public GetNetInfoAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(MusicPackageInfo.this, null,
					StatRes.wait_tip);
		}

		@Override
		protected ResResult doInBackground(String... arg0) {
			return UserService
					.getContent(Urls.downloadBegin());
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (UIUtils.finished(MusicPackageInfo.this)) {
				return;
			}
			DialogUtils.dimiss(MusicPackageInfo.this, pd);
			if (null != result && result.getStatus() == 200
					&& !StringUtil.isEmpty(result.getContent())) {
				// The reply body is parsed as an int, and only 0, -1 or 1 start the download. Any
				// other value just closes the wait dialog, with no toast and no download.
				int netType = StringUtil.toInt(result.getContent());
				if (netType == 0 || netType == -1 || netType == 1) {
					doDownload(mData.get("id"), mData.get("name"),
							mData.get("downtype"), mData.get("filename"));
				}
			} else {
				ToastUtil.show(MusicPackageInfo.this, "下载失败，请重试！");
			}
		}
	}

	/**
	 * Wraps the package as a TrackInfo. The name comes from title, the numeric id is parsed from
	 * id, and the URL is built from type and bagName by the task or non-task builder. Bundles then
	 * writes it into the intent for MeDownloads.
	 */
	private void doDownload(String id, String title, String type, String bagName) {
		Intent intent = new Intent(this, MeDownloads.class);
		TrackInfo mb = new TrackInfo();
		mb.setName(title);
		if(isTask){
			mb.setNetUrl(Urls.downloadMusicBagNew(type, bagName));
		}else{
			mb.setNetUrl(Urls.downloadMusicBag(type, bagName));
		}
		mb.setId(StringUtil.toInt(id));
		intent=Bundles.writeMusicBagToIntent(intent, mb);
		intent.putExtra("isMusic", false);
		// The isTask extra is put only when true, so MeDownloads finds it absent in the other
		// case.
		if(isTask){
			intent.putExtra("isTask", true);
		}
		startActivity(intent);
	}
}
