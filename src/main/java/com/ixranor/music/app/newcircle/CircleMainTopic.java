/*
 * Shows one circle broadcast with its circle header and a paged list of comments, and lets the
 * user join or leave the circle and open the comment editor. excuteTask picks the request: while
 * circleInfo is null, GetTopicTask fetches the circle, the broadcast and the first comment page in
 * one call, then fills the header through initComponent and initTopic. After that, each scroll
 * near the bottom runs GetCommentListTask at the inherited offset index. The flags isNoData,
 * isLoadData and isLoadFailed are shared by the scroll listener and the tasks, and they gate
 * paging. Pressing back returns num, changed and tab to the caller.
 */
package com.ixranor.music.app.newcircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.image.BitmapLoadTask;
import com.ixranor.common.encrypt.MD5;
import com.ixranor.common.http.HttpGeter;
import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.FooterView;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.cache.BitmapCache;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.Helper;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 圈互动
 *
 */
public class CircleMainTopic extends ScrollLoadDataActivity 
		implements OnClickListener{
	/**
	 * Circle header views, filled by initComponent once the detail request succeeds; most are also
	 * routed to this activity's onClick in initEvents.
	 */
	private TextView tvCircleName;		
	private TextView tvCircleFriendCount;  
	private ImageView ivCircleIcon;		
	private TextView tvCreateUser;		
	private TextView tvCreateTime;		
	private TextView tvCreateSign;		
	private TextView tvCircleDetail;		
	private TextView tvCircleOperateBtn;	
	private TextView tvCircleAbstruct; 	
	/**
	 * Broadcast views, filled by initTopic from topicInfo.
	 */
	private TextView tvBroadcastTime;	
	private TextView tvBroadcastContent;	
	private TextView tvBroadcastUserName; 	
	private ImageView tvBroadcastUserIcon; 
	
	/**
	 * scrollView drives paging; replyLayout, etReplayContent and btnReply all open the comment
	 * editor rather than taking text here.
	 */
	private ScrollView scrollView;					
	private LinearLayout listLayout; 				
	private LinearLayout replyLayout;
	private EditText etReplayContent;
	private Button btnReply;
	/**
	 * Broadcast image area: it is shown with a placeholder only when the caller passed hasImg, and
	 * it becomes clickable only after GetIconAsyncTask loads a bitmap.
	 */
	private LinearLayout llImgLayout;
	private ImageView ivImg1;
	
	/**
	 * Row views for one comment; addComment makes a fresh holder per row and keeps no reference to
	 * it afterwards.
	 */
	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvEvent;
		TextView tvCreateTime;
		ImageView ivImg1;
	}
	
	/**
	 * Footer that switches between loading, reload and hidden; its reload button reruns
	 * excuteTask.
	 */
	private FooterView footerView = null;	
	private MapBean circleInfo = null;		//圈详情	
	private MapBean topicInfo = null;		//广播信息	
	private List<MapBean> topicList = null;	//回复列表
	
	/**
	 * Circle id, first read from the intent and then replaced by the server's qz_id in
	 * initComponent; the join and exit tasks send it.
	 */
	private int snsId = 0;
	/**
	 * Broadcast id, taken from the broadcast_id extra or, if that is 0, from the same query
	 * parameter of the intent's data URI.
	 */
	private int msgId = 0;
	/**
	 * Passed through unchanged and handed back to the caller on back.
	 */
	private int num = 0;
	private Helper helper = null;
	private boolean hasImg = false;
	/**
	 * Set once a page returns fewer than pageSize rows or none, which stops scroll paging; only a
	 * changed result in onActivityResult clears it.
	 */
	private boolean isNoData = false;
	/**
	 * True while a comment page request is running, so the scroll listener starts no second
	 * request.
	 */
	private boolean isLoadData = false;
	/**
	 * True after the last comment page failed, so the next scroll keeps the same offset.
	 */
	private boolean isLoadFailed = false;
	
	/**
	 * Set when the comment editor reports a change, and returned to the caller as "changed".
	 */
	private boolean isChanged = false;
	private int tab = 0;
	
	/**
	 * Extras must be read before initViews, because initViews uses hasImg to decide whether the
	 * image area is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_circle_main_topic);
		MobclickAgent.onEvent(this, "enter_broadcast_info");
		Intent intent = this.getIntent();
		if(intent != null) {
			this.snsId = intent.getIntExtra("qz_id", 0);
			this.msgId = intent.getIntExtra("broadcast_id", 0);
			this.hasImg = intent.getBooleanExtra("hasImg", false);
			this.tab = intent.getIntExtra("tab", 0);
			this.num = intent.getIntExtra("num", 0);
			// A deep link can carry the broadcast id in the URI instead of an extra.
			if(this.msgId == 0) {
				Uri uri = intent.getData();
				if(uri != null) {
					this.msgId = StringUtil.toInt(uri.getQueryParameter("broadcast_id"));
				}
			}
		}
		this.initViews();
		this.initEvents();
		// The image stays unclickable until its bitmap has loaded, so the viewer is not opened on
		// the placeholder.
		this.llImgLayout.setClickable(false);
		this.ivImg1.setClickable(false);
		// circleInfo is still null here, so this call starts GetTopicTask.
		this.excuteTask();

		new SendPageIdTask().execute(79);
	}
	
	/**
	 * 初始化广播
	 */
	private void initTopic() {
		if(topicInfo==null) {
			
		} else {
			String txt = topicInfo.get("content");			
			// The content is parsed as HTML, and the result is passed to helper together with the
			// target view.
			helper.Replace(Html.fromHtml(txt), tvBroadcastContent);
			// This replaces the activity listener set in initEvents, so a tap on the content does
			// nothing.
			tvBroadcastContent.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
				}
			});
			tvBroadcastTime.setText(topicInfo.get("create_date"));
			tvBroadcastUserName.setText(topicInfo.get("nick_name"));
			tvBroadcastUserName.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CircleMainTopic.this, MyFriendsMain.class);
					intent.putExtra("user_id", topicInfo.get("user_id"));
					startActivity(intent);
				}
			});
			
			// The icon task reads topicInfo, so it can only start after topicInfo has been set.
			new GetIconAsyncTask().execute("");
		}
	}
	
	/**
	 * 初始化圈主信息
	 */
	public void initComponent() {
		if(circleInfo==null) {
			
		} else {
			new BitmapLoadTask(circleInfo, ivCircleIcon).execute("");
			
			this.tvCircleName.setText(circleInfo.get("qz_name"));
			this.tvCreateUser.setText(circleInfo.get("qz_leader_nick_name"));
			this.tvCreateTime.setText(circleInfo.get("create_date"));
			this.tvCreateSign.setText(circleInfo.get("label"));
			this.tvCircleAbstruct.setText(circleInfo.get("qz_desc"));
			// snsId is replaced with the server value, so join and exit use the id from the loaded
			// circle.
			snsId = circleInfo.getInt("qz_id");
			int isJoin = circleInfo.getInt("isUserCycle");

			int isLeader = circleInfo.getInt("isLeader");
						
			if(isLeader==0) {
				this.tvCircleOperateBtn.setVisibility(View.VISIBLE);
				if(isJoin==1) {
					this.tvCircleOperateBtn.setText("退出圈子");
				} else {
					this.tvCircleOperateBtn.setText("加入圈子");
				}
			} 

		}
	}

	@Override
	protected void initViews() {
		helper = new Helper(this);
		tvCircleName = (TextView) this.findViewById(R.id.circle_name);		
		tvCircleFriendCount = (TextView) this.findViewById(R.id.circle_friend_count); 
		ivCircleIcon = (ImageView) this.findViewById(R.id.circle_icon);		
		tvCreateUser = (TextView) this.findViewById(R.id.create_user);		
		tvCreateTime = (TextView) this.findViewById(R.id.create_time);		
		tvCreateSign = (TextView) this.findViewById(R.id.create_sign);
		tvCircleDetail = (TextView) this.findViewById(R.id.circle_detail_btn);		
		tvCircleOperateBtn = (TextView) this.findViewById(R.id.circle_operate_btn);	
		tvCircleAbstruct = (TextView) this.findViewById(R.id.circle_abstruct); 	
		tvBroadcastTime = (TextView) this.findViewById(R.id.broadcast_time);	
		tvBroadcastContent = (TextView) this.findViewById(R.id.broadcast_content);	
		tvBroadcastUserName = (TextView) this.findViewById(R.id.broadcast_user_name);
		tvBroadcastUserIcon = (ImageView) this.findViewById(R.id.broadcast_user_icon);
		
		scrollView = (ScrollView) this.findViewById(R.id.scrollView);		
		listLayout = (LinearLayout) this.findViewById(R.id.listLayout);
		replyLayout = (LinearLayout) this.findViewById(R.id.replyLayout);
		etReplayContent = (EditText) this.findViewById(R.id.replay_content);
		btnReply = (Button) this.findViewById(R.id.reply);	
		
		llImgLayout = (LinearLayout) this.findViewById(R.id.imgLayout);
		this.ivImg1 = (ImageView) this.findViewById(R.id.img1);		
		// Without hasImg the area is gone; GetIconAsyncTask can still make it visible if a bitmap
		// arrives.
		if(hasImg) {
			llImgLayout.setVisibility(View.VISIBLE);
			this.ivImg1.setBackgroundResource(R.drawable.broadcast_loading);
		}else{
			llImgLayout.setVisibility(View.GONE);
		}			
		
		this.footerView = new FooterView(this, true);
		this.footerView.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();
			}
		});
	}

	@Override
	protected void initEvents() {
		this.tvCircleName.setOnClickListener(this);	
		this.tvCircleFriendCount.setOnClickListener(this);	 
		this.ivCircleIcon.setOnClickListener(this);			
		this.tvCreateUser.setOnClickListener(this);		
		this.tvCreateTime.setOnClickListener(this);		
		this.tvCreateSign.setOnClickListener(this);	
		this.tvCircleOperateBtn.setOnClickListener(this);	
		this.tvCircleAbstruct.setOnClickListener(this); 	
		this.tvCircleDetail.setOnClickListener(this);
		this.tvBroadcastTime.setOnClickListener(this);	
		this.tvBroadcastContent.setOnClickListener(this);	
		this.replyLayout.setOnClickListener(this);
		this.etReplayContent.setOnClickListener(this);
		this.btnReply.setOnClickListener(this);
		this.ivImg1.setOnClickListener(this);
		// Paging runs on move events: when not finished and not already loading, a drag near the
		// bottom requests the next page.
		this.scrollView.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction() == MotionEvent.ACTION_MOVE) {
					if(!isNoData && !isLoadData){
						 ScrollView sv = (ScrollView)v;
						 View view = sv.getChildAt(0);
						 int n = 3;
						 // The trigger is content height <= scrollY + 1.5 × view height. For
						 // example, with 2000 px of content and an 800 px view, 2000 <= scrollY +
						 // 1200 holds once scrollY reaches 800.
						 if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()*n/2) {
							 footerView.showLoading();
							 // The offset moves forward before the request, so the next comment
							 // page starts right after the rows already shown. After a failed
							 // page the same offset is requested again.
							 if(!isLoadFailed){
								 index += pageSize;
							 }
							 excuteTask();
						 }   
					}
				 }
				 // Returning false lets the ScrollView still handle the touch and scroll.
				 return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v == tvCircleOperateBtn) {
			// The action is chosen from the label: a label containing the join character joins,
			// and any other label asks to confirm leaving.
			if(tvCircleOperateBtn.getText().toString().contains("加")) {
				this.doJoinCircle();
			} else {
				this.showDeleteDialog();
			}
		} else if(v == replyLayout) {
			Intent intent = new Intent(CircleMainTopic.this, CircleAddComment.class);
			intent.putExtra("broadcast_id", msgId);
			this.startActivityForResult(intent, 2222);
		} else if(v == etReplayContent) {
			Intent intent = new Intent(CircleMainTopic.this, CircleAddComment.class);
			intent.putExtra("broadcast_id", msgId);
			this.startActivityForResult(intent, 2222);
		} else if(v == btnReply) {
			Intent intent = new Intent(CircleMainTopic.this, CircleAddComment.class);
			intent.putExtra("broadcast_id", msgId);
			this.startActivityForResult(intent, 2222);
		} else if(v == this.ivImg1 || v == llImgLayout) {
			Intent intent = new Intent(this, ShowImageActivity.class);
			if(this.topicInfo!=null) {
				if(StringUtil.isEmpty(topicInfo.getKey())){
					String key = MD5.getMD5Str(this.topicInfo.getIconurl());
					topicInfo.setKey(key);
				}
				intent.putExtra("key", topicInfo.getKey());
				startActivity(intent);
			}
		} else if(v == tvCircleDetail) {
			// The circle page opens only once circleInfo has loaded; before that, the tap does
			// nothing.
			Intent intent = new Intent(CircleMainTopic.this, CircleMain.class);
			if (circleInfo != null) {
				intent.putExtra("qz_id", circleInfo.get("qz_id"));
				intent.putExtra("qz_name", circleInfo.get("qz_name"));
				intent.putExtra("icon", circleInfo.get("icon"));
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Inflates one comment row plus a divider into listLayout and always returns 1; callers ignore
	 * the result.
	 */
	private int addComment(LinearLayout listLayout, MapBean bean){
		View vItem = LayoutInflater.from(this).inflate(R.layout.new_circle_comment_item, null);
		ViewHolder holder = new ViewHolder();
		holder.ivIcon = (ImageView) vItem.findViewById(R.id.icon);
		holder.tvName = (TextView) vItem.findViewById(R.id.name);
		holder.tvEvent = (TextView) vItem.findViewById(R.id.event);
		holder.tvCreateTime = (TextView) vItem.findViewById(R.id.createTime);
		holder.ivImg1 = (ImageView) vItem.findViewById(R.id.img1);
		
		String iconUrl = bean.get("user_icon");			
		// A URL without "http" is treated as relative and prefixed with the host from the
		// music.icon.host system property, or from the built-in default.
		if(iconUrl.indexOf("http")==-1){
			iconUrl = System.getProperty("music.icon.host", "http://203.0.113.1:8989/client") + iconUrl;
		}
		Constant.loadIcon(holder.ivIcon, iconUrl, R.drawable.person);
		
		holder.tvName.setText(bean.get("user_nickname"));
		String txt = bean.get("content");
		helper.Replace(Html.fromHtml(txt), holder.tvEvent);
		holder.tvCreateTime.setText(bean.get("create_date"));
		
		// These tags tell Listener which part was tapped: 101 and 102 open the user profile, 103
		// opens the image.
		holder.ivIcon.setTag("101");
		holder.tvName.setTag("102");		
		
		Listener listener = new Listener(bean);
		String icon = bean.get("icon");
		// The image appears only for a non-empty icon, and it stays disabled until
		// GetCommentIconAsyncTask enables it after the bitmap loads.
		if(icon!=null&&!icon.equals("")){
			holder.ivImg1.setTag("103");
			holder.ivImg1.setBackgroundResource(R.drawable.broadcast_loading);
			holder.ivImg1.setVisibility(View.VISIBLE);
			holder.ivImg1.setEnabled(false);
			new GetCommentIconAsyncTask(icon, holder.ivImg1).execute("");
			holder.ivImg1.setOnClickListener(listener);
		}
		holder.ivIcon.setOnClickListener(listener);
		holder.tvName.setOnClickListener(listener);
		holder.tvEvent.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
			}
		});
		vItem.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
			}
		});
		listLayout.addView(vItem);
		
		// Divider: a full-width, 1 px line with 3 px margins above and below.
		ImageView ivLine = new ImageView(this);
		ivLine.setBackgroundColor(getResources().getColor(R.color.newcircle_bg_light));
		LinearLayout.LayoutParams iParams = new 
			LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		iParams.setMargins(0, 3, 0, 3); 
		ivLine.setLayoutParams(iParams);
		listLayout.addView(ivLine);
		
		return 1;
	}
	
	/**
	 * Click handler bound to one comment's data, shared by the icon, name and image of that row.
	 */
	class Listener implements OnClickListener{
		MapBean data = null;
		public Listener(MapBean data){
			this.data = data;
		}
		@Override
		public void onClick(View v) {
			if("101".equals(v.getTag()) || 
					"102".equals(v.getTag())){
				Intent intent = new Intent(CircleMainTopic.this, MyFriendsMain.class);
				intent.putExtra("user_id", data.get("user_id"));
				startActivity(intent);
			}else if("103".equals(v.getTag())){
				String iconUrl = data.get("icon");
				// The URL is prefixed the same way as in GetCommentIconAsyncTask, so the MD5 key
				// matches the one the bitmap was cached under.
				if(iconUrl.indexOf("http")==-1){
					iconUrl = System.getProperty("music.icon.host", "http://203.0.113.1:8989/client") + iconUrl;
				}
				
				Intent intent = new Intent(CircleMainTopic.this, ShowImageActivity.class);
				intent.putExtra("key", MD5.getMD5Str(iconUrl));
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * 退出圈子
	 */
	private void showDeleteDialog() {	
		new AlertDialog.Builder(this).setTitle("退出圈子").setMessage(
		"您确定要退出此圈子？")
		.setPositiveButton("退出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doExitCircle();
					}
				})
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	/**
	 * 加入圈子
	 */
	private void doJoinCircle() {
		new JoinCircleTask().execute("");
	}
	
	/**
	 * 退出圈子
	 */
	private void doExitCircle() {
		new ExitCircleTask().execute("");
	}

	/* 加入圈子
	 * 
	 */
	class JoinCircleTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(CircleMainTopic.this, null, StatRes.wait_tip);
		}
		@Override
		protected ResResult doInBackground(String... arg0) {
			ResResult result = UserService.getContent(Urls.joinCircle(snsId+""));
			return result;
		}
		
		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			// If the activity is already finishing, the task returns without touching the views.
			if(UIUtils.finished(CircleMainTopic.this)){
				return;
			}
			DialogUtils.dimiss(CircleMainTopic.this, pd);
			if(result!=null&&result.getStatus()==200&&!result.getContent().equals("false")){
				tvCircleOperateBtn.setText("退出圈子");
				ToastUtil.show(CircleMainTopic.this, "加入圈子成功！");
			}else{
				ToastUtil.show(CircleMainTopic.this, "加入圈子失败！");
			}			
		}
	}

	/**
	 * 退出圈子
	 */
	class ExitCircleTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(CircleMainTopic.this, null, StatRes.wait_tip);
		}
		@Override
		protected ResResult doInBackground(String... arg0) {
			ResResult result = UserService.getContent(Urls.exitCircle(
					Constant.USER_ID, snsId+""));
			return result;
		}
		
		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if(UIUtils.finished(CircleMainTopic.this)){
				return;
			}
			DialogUtils.dimiss(CircleMainTopic.this, pd);
			if(result!=null&&result.getStatus()==200&&!result.getContent().equals("false")){
				tvCircleOperateBtn.setText("加入圈子");
				ToastUtil.show(CircleMainTopic.this, "退出圈子成功！");
			}else{
				ToastUtil.show(CircleMainTopic.this, "退出圈子失败！");
			}			
		}
	}
	
	/**
	 * 获取朋友圈详情
	 */
	class GetTopicTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();
			pd = DialogUtils.showTip(CircleMainTopic.this, null, StatRes.wait_tip);
		}
		@Override
		protected ResResult doInBackground(String... arg0) {
			ResResult result = null;
			// Page size is fixed at 15 for both detail and comment requests.
			pageSize = 15;
			result = UserService.getContent(Urls.getCircleTopicDetail(msgId,
					pageSize)); 
			// A null result, a non-200 status or empty content all count as failure and leave the
			// fields untouched.
			if(result==null||result.getStatus()!=200||StringUtil.isEmpty(result.getContent())){
				result = null;
			}else{
				JSONObject json  = null;
				try{
					json = new JSONObject(result.getContent());	
					circleInfo = JsonParse.parseToObjMap(
							JsonParse.getString("queryCycleInfo", json));
					topicInfo = JsonParse.parseToObjMap(
							JsonParse.getString("broadcastInfo", json));					
					topicList = JsonParse.parseToListMap(
							JsonParse.getString("commentInfo", json));
				}catch(Exception e){
					e.printStackTrace();
					result = null;
					circleInfo = null;
					topicInfo = null;
					topicList = null;
				}
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if(UIUtils.finished(CircleMainTopic.this)){
				return;
			}
			DialogUtils.dimiss(CircleMainTopic.this, pd);
			if(result==null){
				// With circleInfo still null, the reload button repeats this detail request.
				footerView.showReload();			
			}else{
				footerView.hide();
				initComponent();
				initTopic();
				
				if(topicList==null||topicList.size()<=0){
				}else{
					footerView.hide();
					// A first page shorter than 15 rows means there are no more comments, so
					// scroll paging stays off.
					if(topicList.size()<pageSize){
						isNoData = true;
					}
					listLayout.setVisibility(View.VISIBLE);
					for(int i=0;i<topicList.size();i++){
						addComment(listLayout, topicList.get(i));
					}
				}	
				isLoadData = false;
			}			
		}
	}
	
	/**
	 * 获取评论列表
	 *
	 */
	class GetCommentListTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading();		
			isLoadData = true;
		}
		
		@Override
		protected ResResultList doInBackground(String... arg0) {
			ResResultList result = null;
			pageSize = 15;
			result = UserService.getResult(Urls.getCircleCommentList(msgId,
					index, pageSize));			
			return result;
		}
		
		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			if(UIUtils.finished(CircleMainTopic.this)){
				return;
			}
			// The failure is recorded so that the scroll listener asks for the same offset again.
			isLoadFailed = result==null;
			if(result==null){
				footerView.showReload();			
			}else{
				List<MapBean> data = result.getResultMaps();
				// An empty page ends paging and shows a "no new data" toast.
				if(data==null||data.size()<=0){					
					listLayout.setVisibility(View.VISIBLE);
					isNoData = true;
					Toast.makeText(CircleMainTopic.this, "无最新数据！", Toast.LENGTH_SHORT).show();
					footerView.hide();
				}else{
					footerView.hide();
					if(data.size()<pageSize){
						isNoData = true;
					}
					listLayout.setVisibility(View.VISIBLE);
					for(int i=0;i<data.size();i++){
						addComment(listLayout, data.get(i));
					}
				}	
			}	
			// isLoadData is cleared on every outcome, so paging can resume after a failure.
			isLoadData = false;
		}
	}
	
	/**
	 * 获取广播图片
	 */
	public class GetIconAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				if (StringUtil.isEmpty(topicInfo.getIconurl()) ||
						topicInfo.getIconurl() == null) {
				} else {
					String key = MD5.getMD5Str(topicInfo.getIconurl());
					// The key is stored on topicInfo so onClick can pass it to the image viewer.
					topicInfo.setKey(key);
					bitmap = BitmapCache.getInstance().getBitmap(key);
					if (bitmap == null) {
						HttpUtils.getHttpGeter();
						bitmap = HttpGeter.getBitmap(topicInfo.getIconurl(), null);
						if (bitmap != null) {
							BitmapCache.getInstance().put(key, bitmap);
						}
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if(UIUtils.finished(CircleMainTopic.this)){
				return;
			}
			if(bitmap!=null){
				llImgLayout.setVisibility(View.VISIBLE);
				int width = 100;
				// Scales to a 100 px width and keeps the aspect ratio with integer math; a 400×300
				// bitmap gives 300*100/400 = 75 px.
				int height = bitmap.getHeight()*width/bitmap.getWidth();		
				LayoutParams layoutParams = new 
					LayoutParams(width, height);//单位px
				ivImg1.setLayoutParams(layoutParams);
				ivImg1.setBackgroundDrawable(new BitmapDrawable(bitmap));		
				// Only now can taps open the viewer.
				llImgLayout.setClickable(true);
				ivImg1.setClickable(true);
			}			
		}
		
	}
	
	/**
	 * Loads a comment image into the given view, caching it under the MD5 of the full URL.
	 */
	public class GetCommentIconAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		private String imgUrl = null;
		private ImageView imageView = null;
		public GetCommentIconAsyncTask(String imgUrl, ImageView imageView){
			// A relative URL is made absolute here, with the same host rule as addComment and
			// Listener.
			if(imgUrl.indexOf("http")==-1){
				this.imgUrl = System.getProperty("music.icon.host", "http://203.0.113.1:8989/client") + imgUrl;
			}else{
				this.imgUrl = imgUrl;
			}
			this.imageView = imageView;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				if (StringUtil.isEmpty(imgUrl) ||
						imgUrl == null) {
				} else {
					String key = MD5.getMD5Str(imgUrl);
					bitmap = BitmapCache.getInstance().getBitmap(key);
					if (bitmap == null) {
						HttpUtils.getHttpGeter();
						bitmap = HttpGeter.getBitmap(imgUrl, null);
						if (bitmap != null) {
							BitmapCache.getInstance().put(key, bitmap);
						}
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if(UIUtils.finished(CircleMainTopic.this)){
				return;
			}
			if(bitmap!=null){
				int width = 100;
				// Uses the same 100 px width scaling as the broadcast image.
				int height = bitmap.getHeight()*width/bitmap.getWidth();	
				LayoutParams layoutParams = new 
					LayoutParams(width, height);//单位px
				imageView.setLayoutParams(layoutParams);
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));	
				// Enabling the view lets Listener open the image viewer.
				imageView.setEnabled(true);
			}			
		}	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean back = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN) &&(
				event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			back = true;
			Intent intent = this.getIntent();
			intent.putExtra("num", this.num);
			intent.putExtra("changed", isChanged);
			intent.putExtra("tab", tab);
			setResult(Activity.RESULT_OK, intent);  
			finish();
		}else{
			back = super.dispatchKeyEvent(event);
		}	
		return back;
	}
	
	@Override
	public void excuteTask() {
		if(circleInfo==null){
			new GetTopicTask().execute("");
		}else{
			new GetCommentListTask().execute("");
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicApp.setMapNull(topicInfo);
		MusicApp.setMapNull(circleInfo);
		MusicApp.setNull(topicList);
		footerView = null;
		if(helper!=null){
			helper.recycle();
		}
		helper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			boolean changed = data.getBooleanExtra("changed", false);
			if(changed){
				isChanged = true;
				listLayout.removeAllViews();
				index = 0;
				isNoData = false;
				new GetCommentListTask().execute("");
			}
		}
	}
}
