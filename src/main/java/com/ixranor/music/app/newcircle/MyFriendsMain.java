/*
 * Shows the profile of the user identified by `userId`, fetching their details with
 * `GetUserInfoTask` and offering five tabs: tags, circles, topics, dynamics and fans. Each tab has
 * its own adapter, its own fetch task and its own `PageScrollListener`, which loads further pages
 * on scroll. The `state` field picks the visible tab. `toogleTab` shows that tab's layout and
 * starts its fetch, and the one shared `footerView` shows loading, reload or no-data for whichever
 * task finished last. `onCreate` must read `user` from the intent before `initViews`, `initEvents`
 * and the user-info task run, because they all rely on `userId` and on views and listeners created
 * in that order.
 */
package com.ixranor.music.app.newcircle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.common.system.Historys;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.component.view.FooterView;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.friend.FriendMain;
import com.ixranor.music.app.friend.FriendSendAction;
import com.ixranor.music.app.friend.FriendSendMessage;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.music.listener.DynamicClickListener;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.Bundles;
import com.ixranor.utils.ui.Helper;
import com.ixranor.utils.ui.PageScrollListener;
import com.ixranor.utils.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyFriendsMain extends BaseActivity implements OnClickListener{
	private ImageView ivTaIcon;
	private TextView tvTaName;
	private ImageView ivTaSex;
	private TextView tvTaSign;
	private TextView tvSayHi;
	private TextView tvSendMsg;
	private TextView tvTaFenshou;
	private LinearLayout llTaTagTab;
	private LinearLayout llTaCircleTab;
	private LinearLayout llTaTopicTab;
	private LinearLayout llTaDynamicTab;
	private LinearLayout llTaFriendTab;
	
	private View llTagLayout;
	private View llCircleLayout;
	private View llTopicLayout;
	private View llDynamicLayout;
	private View llFanLayout;
	
	private ListView lvTagListview;
	private GridView gvCircleGridview;
	private ListView lvTopiclistview;
	private ListView lvDynamicListview;
	private GridView gvFanGridview;
	
	private FCircleDataAdapter fCircleDataAdapter;
	private FTagDataAdapter fTagDataAdapter;
	private TopicAdapter fTopicDataAdapter;
	private DynamicAdapter fDynamicDataAdapter;
	private FFanDataAdapter fFanDataAdapter;
	
	/**
	 * `myId` is the logged-in user and `userId` is the profile owner; `user` starts as the map
	 * read from the intent and is replaced when `GetUserInfoTask` gets a valid result.
	 */
	private String myId = null;
	private String userId = null;
	private String displayName=null;
	private MapBean user = null;

	/**
	 * Starts on the tag tab, so the `toogleTab` call at the end of `initViews` shows tags and
	 * loads them first.
	 */
	private int state = State.FTAG;
	/**
	 * These values are compared in `onClick`, `toogleTab` and the footer's reload listener, so a
	 * new tab must be handled in all three.
	 */
	private final static class State {
		public final static int FTAG = 1;
		public final static int FCIRCLE = 2;
		public final static int FTOPIC = 3;
		public final static int FDYNAMIC = 4;
		public final static int FFAN = 5;
	}
	
	/**
	 * One footer serves all five tabs; whichever task started or finished last decides what it
	 * shows.
	 */
	private FooterView footerView = null;
	/**
	 * Each scroller carries the `index` and `pageSize` its tab's task sends to the server, and
	 * launches that task from `loadingNextPageTask`.
	 */
	private PageScrollListener scTagScroller = null; // 滚动事件监听器
	private PageScrollListener scCircleScroller = null; // 滚动事件监听器
	private PageScrollListener scTopicScroller = null; // 滚动事件监听器
	private PageScrollListener scDynamicScroller = null; // 滚动事件监听器
	private PageScrollListener scFanScroller = null; // 滚动事件监听器

	/**
	 * Renders topic content into a `SpanedTextView` in `TopicAdapter`; it is recycled in
	 * `onDestroy`.
	 */
	private Helper helper = null;

	/**
	 * A Back key-down finishes the activity at once and consumes the event by returning true;
	 * every other event, including the Back key-up, goes to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			finish();
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	/**
	 * Releases each tab adapter through `destroyResource`, hands `user` to `MusicApp.setMapNull`,
	 * recycles the helper and drops view and listener references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyResource(fTagDataAdapter);
		destroyResource(fCircleDataAdapter);
		destroyResource(fDynamicDataAdapter);
		destroyResource(fFanDataAdapter);
		destroyResource(fTopicDataAdapter);
		
		myId = null;
		userId = null;
		displayName=null;
		MusicApp.setMapNull(user);
		
		scTagScroller= null;
		scCircleScroller= null;
		scTopicScroller = null;
		scDynamicScroller = null;
		scFanScroller = null;
		if(helper != null)
			helper.recycle();
		
		helper = null;

		footerView = null;
		
		llCircleLayout = null;
		llDynamicLayout = null;
		llFanLayout = null;
		llTaCircleTab = null;
		llTaDynamicTab = null;
		llTagLayout = null;
		llTaTagTab = null;
		llTaTopicTab = null;
		llTopicLayout = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_my_friends_main);
		// The user map must be read first, because `userId` and every later fetch depend on it.
		user = Bundles.readUserInfoFromIntent(getIntent());
		
		userId = user.get("user_id");
		// When the bundled `user_id` converts to 0, the id is taken from the `user_id` query
		// parameter of the intent's data Uri instead; for example, a Uri whose query is
		// `user_id=42` gives "42".
		if (StringUtil.toInt(userId)==0) {
			Intent intent = getIntent();
			// 通过intent得到Uri
			if (intent != null) {
				Uri uri = intent.getData();
				if(uri != null){
					userId = uri.getQueryParameter("user_id");
				}
			}
		}
		myId = Constant.USER_ID;
		
		Historys.put(this);
		
		// `initViews` creates the scroll listeners and adapters that `initEvents` then attaches,
		// so this order is required; `excuteTask` comes last so that `initComponent` has views to
		// fill.
		initViews();
		initEvents();
		excuteTask();
		// `isMe` runs before the user info arrives; `initComponent` later sets the friend button's
		// text but not its visibility, so the hidden buttons stay hidden.
		if(userId.equals(myId)){
			isMe();
		}
	}

	@Override
	protected void initViews() {
		ivTaIcon = (ImageView) findViewById(R.id.ta_icon);
		tvTaName = (TextView) findViewById(R.id.ta_name);
		ivTaSex = (ImageView) findViewById(R.id.ta_sex);
		tvTaSign = (TextView) findViewById(R.id.ta_sign);
		tvSayHi = (TextView) findViewById(R.id.say_hi);
		tvSendMsg = (TextView) findViewById(R.id.send_msg);
		tvTaFenshou = (TextView) findViewById(R.id.ta_fenshou);
		llTaTagTab = (LinearLayout) findViewById(R.id.ta_tag_tab);
		llTaCircleTab = (LinearLayout) findViewById(R.id.ta_circle_tab);
		llTaTopicTab = (LinearLayout) findViewById(R.id.ta_topic_tab);
		llTaDynamicTab = (LinearLayout) findViewById(R.id.ta_dynamic_tab);
		llTaFriendTab = (LinearLayout) findViewById(R.id.ta_friend_tab);
		llTagLayout = findViewById(R.id.tag_layout);
		llCircleLayout = findViewById(R.id.circle_layout);
		llTopicLayout = findViewById(R.id.topic_layout);
		llDynamicLayout = findViewById(R.id.dynamic_layout);
		llFanLayout = findViewById(R.id.fan_layout);
		lvTagListview = (ListView) findViewById(R.id.tag_list_view);
		gvCircleGridview = (GridView) findViewById(R.id.circle_gridview);
		lvDynamicListview = (ListView) findViewById(R.id.dynamic_listView);
		lvTopiclistview = (ListView) findViewById(R.id.topiclistView);
		gvFanGridview = (GridView) findViewById(R.id.fan_gridview);
		
		helper = new Helper(this);

		// Each scroller's next-page callback starts a fresh task for its tab; the task reads the
		// scroller's current `index` when it runs.
		scCircleScroller = new PageScrollListener() {
			@Override
			public void loadingNextPageTask() {
				new GetFCircleTask().execute("");
			}
		};

		scDynamicScroller = new PageScrollListener() {
			@Override
			public void loadingNextPageTask() {
				new GetFDynamicTask().execute("");
			}
		};

		scFanScroller = new PageScrollListener() {
			@Override
			public void loadingNextPageTask() {
				new GetFFanTask().execute("");
			}
		};
		scTagScroller = new PageScrollListener() {
			@Override
			public void loadingNextPageTask() {
				new GetFTagTask().execute("");
			}
		};
		scTopicScroller = new PageScrollListener() {
			@Override
			public void loadingNextPageTask() {
				new GetFTopicTask().execute("");
			}
		};

		// The reload button fetches the profile again and reruns the fetch task of whichever tab
		// `state` selects.
		footerView = new FooterView(this, true);
		footerView.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				excuteTask();

				switch (state) {
				case State.FTAG:
					new GetFTagTask().execute("");
					break;
				case State.FCIRCLE:
					new GetFCircleTask().execute("");
					break;
				case State.FTOPIC:
					new GetFTopicTask().execute("");
					break;
				case State.FDYNAMIC:
					new GetFDynamicTask().execute("");
					break;
				case State.FFAN:
					new GetFFanTask().execute("");
					break;
				}
			}
		});

		// The adapters must exist before `toogleTab` below, because it reads their counts.
		fCircleDataAdapter = new FCircleDataAdapter();
		fDynamicDataAdapter = new DynamicAdapter();
		fFanDataAdapter = new FFanDataAdapter();
		fTagDataAdapter = new FTagDataAdapter();
		fTopicDataAdapter = new TopicAdapter();

		gvCircleGridview.setAdapter(fCircleDataAdapter);
		lvTagListview.setAdapter(fTagDataAdapter);
		gvFanGridview.setAdapter(fFanDataAdapter);
		lvDynamicListview.setAdapter(fDynamicDataAdapter);
		lvTopiclistview.setAdapter(fTopicDataAdapter);
		
		// With `state` at `FTAG`, this shows the tag layout and starts the first tag fetch; the
		// empty-dynamics panel starts hidden.
		toogleTab();
		hideTurnAddFriendPage();
	}

	/**
	 * Every tab, and the hi, message and friend buttons, route to `onClick`; each list or grid
	 * pages through its own scroller.
	 */
	@Override
	protected void initEvents() {
		llTaTagTab.setOnClickListener(this);
		llTaCircleTab.setOnClickListener(this);
		llTaTopicTab.setOnClickListener(this);
		llTaDynamicTab.setOnClickListener(this);
		llTaFriendTab.setOnClickListener(this);
		
		tvSayHi.setOnClickListener(this);
		tvSendMsg.setOnClickListener(this);
		tvTaFenshou.setOnClickListener(this);
		
		gvCircleGridview.setOnScrollListener(scCircleScroller);
		lvTagListview.setOnScrollListener(scTagScroller);
		gvFanGridview.setOnScrollListener(scFanScroller);
		lvDynamicListview.setOnScrollListener(scDynamicScroller);
		lvTopiclistview.setOnScrollListener(scTopicScroller);
	}
	
	/**
	 * Fills the header from `user`, choosing the display name in this order: nick_name, user_name,
	 * the `imsidn` value masked by `encryptMobile`, and finally `userId`. For example, an empty
	 * nick with user_name "bob" shows "bob".
	 */
	private void initComponent()
	{
		String mName = user.get("nick_name");
		String mloginuserName = user.get("user_name");
		String mimsidn = user.get("imsidn");
		displayName="";
		
		if (!StringUtil.isEmpty(mName)) {
			displayName = mName;
		} else if (!StringUtil.isEmpty(mloginuserName)) {
			displayName = mloginuserName;
		} else if (!StringUtil.isEmpty(mimsidn)) {
			displayName = StringUtil.encryptMobile(mimsidn);
		} else {
			displayName = userId;
		}
		
		tvTaName.setText(displayName);
		// A gender of 2 picks the woman icon; any other value, including a missing one, picks the
		// man icon.
		if(user.getInt("gender")==2){
			ivTaSex.setBackgroundResource(R.drawable.new_sex_woman);
		}else{
			ivTaSex.setBackgroundResource(R.drawable.new_sex_man);
		}
		tvTaSign.setText(new StringBuilder(String.valueOf(user.get("province"))).append(" ").append(user.get("city")).toString());
		Constant.loadIcon(ivTaIcon, user.getIconurl(), R.drawable.person);
		
		// An `is_friend` value of 1 labels the button as a break-up; anything else labels it as
		// add friend. `onClick` reads the same key to choose the action.
		int isFollow = user.getInt("is_friend");
		tvTaFenshou.setText(isFollow==1?"跟Ta分手":"加为好友");
	}
	
	/**
	 * On one's own profile, the say-hi and message buttons get listeners that only show a toast,
	 * then all three action buttons are hidden.
	 */
	private void isMe(){
		tvTaFenshou.setText("这是您自己");
		tvTaFenshou.setClickable(false);
		tvTaFenshou.setVisibility(View.GONE);
		tvSayHi.setOnClickListener(new IsMeClickListener(1));
		tvSendMsg.setOnClickListener(new IsMeClickListener(2));
		
		tvTaFenshou.setVisibility(View.GONE);
		tvSayHi.setVisibility(View.GONE);
		tvSendMsg.setVisibility(View.GONE);
	}
	
	/**
	 * Tab clicks only change `state` and call `toogleTab`. The friend button confirms before
	 * deleting when `is_friend` is 1, and otherwise sends a request straight away. Say-hi and
	 * message open their screens with the `user` map written into the intent.
	 */
	@Override
	public void onClick(View v) {
		if(v ==llTaTagTab){
			state = State.FTAG;
			toogleTab();
		}else if(v== llTaCircleTab){
			state = State.FCIRCLE;
			toogleTab();
		}else if(v== llTaTopicTab){
			state = State.FTOPIC;
			toogleTab();
		}else if(v ==llTaDynamicTab){
			state = State.FDYNAMIC;
			toogleTab();
		}else if(v== llTaFriendTab){
			state = State.FFAN;
			toogleTab();
		}else if(v ==tvTaFenshou){
			
			int isFollow = user.getInt("is_friend");
			if(isFollow == 1){
				showDeleteDialog();
			}else{
				 new AddFriendTask().execute("");
			}
			
		}else if(v ==tvSayHi){
			Intent intent = new Intent(MyFriendsMain.this, FriendSendAction.class);
			intent = Bundles.writeToIntent(intent, user);
			MyFriendsMain.this.startActivity(intent);
		}else if(v ==tvSendMsg){
			Intent intent = new Intent(MyFriendsMain.this, FriendSendMessage.class);
			intent = Bundles.writeToIntent(intent, user);
			MyFriendsMain.this.startActivity(intent);
		}
	}
	

	/**
	 * Hides the footer first, so the previous tab's status does not stay on screen. It then
	 * highlights one tab and shows one layout. The tag tab fetches again on every switch; the
	 * other tabs fetch only when their adapter is empty, so pages already loaded are kept when
	 * switching back.
	 */
	private void toogleTab() {
		footerView.hide();
		if (state == State.FTAG) {

			llTaTagTab.setBackgroundResource(R.drawable.navbtn_bg_select);
			llTaCircleTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaTopicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaDynamicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaFriendTab.setBackgroundResource(R.drawable.navbtn_bg);

			llTagLayout.setVisibility(View.VISIBLE);
			llCircleLayout.setVisibility(View.GONE);
			llTopicLayout.setVisibility(View.GONE);
			llDynamicLayout.setVisibility(View.GONE);
			llFanLayout.setVisibility(View.GONE);

			new GetFTagTask().execute();
		} else if (state == State.FCIRCLE) {

			llTaTagTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaCircleTab.setBackgroundResource(R.drawable.navbtn_bg_select);
			llTaTopicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaDynamicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaFriendTab.setBackgroundResource(R.drawable.navbtn_bg);

			llTagLayout.setVisibility(View.GONE);
			llCircleLayout.setVisibility(View.VISIBLE);
			llTopicLayout.setVisibility(View.GONE);
			llDynamicLayout.setVisibility(View.GONE);
			llFanLayout.setVisibility(View.GONE);

			if (fCircleDataAdapter.getCount() == 0) {
				new GetFCircleTask().execute();
			}

		} else if (state == State.FTOPIC) {

			llTaTagTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaCircleTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaTopicTab.setBackgroundResource(R.drawable.navbtn_bg_select);
			llTaDynamicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaFriendTab.setBackgroundResource(R.drawable.navbtn_bg);

			llTagLayout.setVisibility(View.GONE);
			llCircleLayout.setVisibility(View.GONE);
			llTopicLayout.setVisibility(View.VISIBLE);
			llDynamicLayout.setVisibility(View.GONE);
			llFanLayout.setVisibility(View.GONE);

			if (fTopicDataAdapter.getCount() == 0) {
				new GetFTopicTask().execute();
			}

		} else if (state == State.FDYNAMIC) {

			llTaTagTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaCircleTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaTopicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaDynamicTab.setBackgroundResource(R.drawable.navbtn_bg_select);
			llTaFriendTab.setBackgroundResource(R.drawable.navbtn_bg);

			llTagLayout.setVisibility(View.GONE);
			llCircleLayout.setVisibility(View.GONE);
			llTopicLayout.setVisibility(View.GONE);
			llDynamicLayout.setVisibility(View.VISIBLE);
			llFanLayout.setVisibility(View.GONE);

			if (fDynamicDataAdapter.getCount() == 0) {
				new GetFDynamicTask().execute();
			}

		} else if (state == State.FFAN) {

			llTaTagTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaCircleTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaTopicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaDynamicTab.setBackgroundResource(R.drawable.navbtn_bg);
			llTaFriendTab.setBackgroundResource(R.drawable.navbtn_bg_select);

			llTagLayout.setVisibility(View.GONE);
			llCircleLayout.setVisibility(View.GONE);
			llTopicLayout.setVisibility(View.GONE);
			llDynamicLayout.setVisibility(View.GONE);
			llFanLayout.setVisibility(View.VISIBLE);

			if (fFanDataAdapter.getCount() == 0) {
				new GetFFanTask().execute();
			}

		}
	}

	
	/**
	 * Starts only the profile fetch; tab data is loaded by `toogleTab` and the scrollers.
	 */
	public void excuteTask() {
		new GetUserInfoTask().execute("");
	}

	/**
	 * Only the positive button starts `DeleteFriendTask`; cancel just closes the dialog.
	 */
	private void showDeleteDialog(){
		new AlertDialog.Builder(this).setTitle("分手")
		.setMessage("您确定要跟这个好友分手？")
		.setPositiveButton("分手", new DialogInterface.OnClickListener() {  
		  
		    @Override  
		    public void onClick(DialogInterface dialog, int which) {  
		        dialog.dismiss();  
		        new DeleteFriendTask().execute("");
		    }  
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		    @Override  
		    public void onClick(DialogInterface dialog, int which) {  
		        dialog.dismiss();  
		       
		    }  
		})
		.create().show();
	}

	/**
	 * Fetches the whole tag list in one request, as a JSON array of strings, without paging.
	 */
	class GetFTagTask extends AsyncTask<String, Void, List<String>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading(); // 读取中        	
		}

		@Override
		protected List<String> doInBackground(String... params) {
			ResResult res = UserService
					.getContent(Urls.getNewfriendTags(userId));
			// The list stays null when the response is null, has empty content or fails to parse,
			// and `onPostExecute` turns null into the reload footer; for example, content
			// `["rock","jazz"]` yields two rows.
			List<String> list = null;
			if(res != null && !StringUtil.isEmpty(res.getContent())){
				String content = res.getContent();
				try {
					JSONArray array = new JSONArray(content);
					list = new ArrayList<String>();
					int len = array.length();
					for(int i=0;i<len;i++){
						list.add(array.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					list = null;
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			// UI updates are skipped once the activity is finishing; an empty array shows no-data,
			// and any non-null list replaces the adapter's rows.
			if (!UIUtils.finished(MyFriendsMain.this)) {
				if (result == null) {
					footerView.showReload(); // 点击重新加载        	
				} else {
					if(result.size() == 0){
						footerView.showNoData(); // 无数据        	
					}else{
						footerView.hide();
					}
					fTagDataAdapter.changeDatas(result);
				}
			}
		}
	}

	/**
	 * Loads one page of circles, 15 per request, from the scroller's `index`; `UIUtils.dealResult`
	 * applies the result to the adapter and the footer.
	 */
	class GetFCircleTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading(); // 读取中        	
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			scCircleScroller.pageSize = 15;
			return UserService.getResult(Urls.getNewfriendCircles(
					userId, scCircleScroller.index, scCircleScroller.pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			UIUtils.dealResult(MyFriendsMain.this, result, fCircleDataAdapter, MyFriendsMain.this.footerView);
		}
	}

	/**
	 * Loads one page of topics, 15 per request, from the topic scroller's `index`, and hands the
	 * result to `dealResult` like the circle task.
	 */
	class GetFTopicTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading(); // 读取中        	
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			scTopicScroller.pageSize = 15;
			return UserService.getResult(Urls.getNewfriendTopics(
					userId, scTopicScroller.index, scTopicScroller.pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			UIUtils.dealResult(MyFriendsMain.this, result, fTopicDataAdapter, MyFriendsMain.this.footerView);
		}
	}

	/**
	 * Loads one page of dynamics, 15 per request. The add-friend panel is hidden before the result
	 * is applied, and shown again only when the adapter is still empty after a status-200
	 * response.
	 */
	class GetFDynamicTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading(); // 读取中        	
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			scDynamicScroller.pageSize = 15;
			return UserService.getResult(Urls
					.getNewfriendDynamics(userId, scDynamicScroller.index, scDynamicScroller.pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			if (!UIUtils.finished(MyFriendsMain.this)) {
				hideTurnAddFriendPage();
				UIUtils.dealResult(MyFriendsMain.this, result, fDynamicDataAdapter, MyFriendsMain.this.footerView);
				if(fDynamicDataAdapter.isEmpty() && result != null && result.getStatus() == 200){
					showTurnAddFriendPage();
				}
			}
			
		}


	}

	/**
	 * Loads one page of fans, 15 per request, from the fan scroller's `index`.
	 */
	class GetFFanTask extends AsyncTask<String, Void, ResResultList> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerView.showLoading(); // 读取中        	
		}

		@Override
		protected ResResultList doInBackground(String... params) {
			scFanScroller.pageSize = 15;
			return UserService.getResult(Urls.getNewfriendFans(
					userId, scFanScroller.index, scFanScroller.pageSize));
		}

		@Override
		protected void onPostExecute(ResResultList result) {
			super.onPostExecute(result);
			UIUtils.dealResult(MyFriendsMain.this, result, fFanDataAdapter, MyFriendsMain.this.footerView);
		}
	}


	/**
	 * Binds circle grid cells with the holder pattern. A new click listener is set on every bind
	 * so that a recycled cell opens the circle of its current row, passing `qz_id`, `qz_name` and
	 * `icon` to `CircleMain`.
	 */
	class FCircleDataAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public FCircleDataAdapter() {
			layoutInflater  =  LayoutInflater.from(MyFriendsMain.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			final MapBean data = (MapBean) list.get(position);

			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.new_circle_grid_item, null);
				holder = new ViewHolder();
				holder.ivCircleIcon = (ImageView) convertView.findViewById(R.id.circle_icon);
				holder.tvCircleName = (TextView) convertView.findViewById(R.id.circle_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCircleName.setText(data.get("qz_name"));
			UIUtils.displayListBitmap(holder.ivCircleIcon, R.drawable.main_circle_title_icon, data);
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyFriendsMain.this, CircleMain.class);
					intent.putExtra("qz_id", data.get("qz_id"));
					intent.putExtra("qz_name", data.get("qz_name"));
					intent.putExtra("icon", data.get("icon"));
					startActivity(intent);
				}
			});
			return convertView;
		}

		
		class ViewHolder {
			private ImageView ivCircleIcon;
			private TextView tvCircleName;
		}
	}

	/**
	 * Each row is a plain tag string; clicking it opens `CircleSignList` with that string as
	 * `label`.
	 */
	class FTagDataAdapter extends CommonListAdapter {
		
		LayoutInflater layoutInflater = null;

		public FTagDataAdapter() {
			layoutInflater  =  LayoutInflater.from(MyFriendsMain.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			String data = (String) list.get(position);
			
			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.new_circle_string_item, null);
				holder = new ViewHolder();
				holder.tvCircleTag = (TextView) convertView.findViewById(R.id.circle_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCircleTag.setText(data);
			
			convertView.setOnClickListener(new Linstener(data));
			return convertView;
		}
		
		class Linstener implements OnClickListener {
			private String label = "";
			public Linstener(String label) {
				this.label = label;
			}

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MyFriendsMain.this,CircleSignList.class);
				intent.putExtra("label", label);
				startActivity(intent);
			}
		}

		class ViewHolder {
			private TextView tvCircleTag;
		}
	}

	/**
	 * Binds topic rows; the count text is `comment_count` followed by a suffix, so 3 shows as
	 * "3回应".
	 */
	class TopicAdapter extends CommonListAdapter {
		
		LayoutInflater layoutInflater = null;

		public TopicAdapter() {
			layoutInflater  =  LayoutInflater.from(MyFriendsMain.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			MapBean data = (MapBean) list.get(position);

			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.new_circle_broadcast_item, null);
				holder = new ViewHolder();
				holder.tvCircleName = (TextView) convertView.findViewById(R.id.circle_name);
				holder.tvBroadcastTitle = (SpanedTextView) convertView.findViewById(R.id.broadcast_title);
				holder.tvBroadcastTime= (TextView) convertView.findViewById(R.id.broadcast_time);
				holder.tvBroadcastCount = (TextView) convertView.findViewById(R.id.broadcast_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCircleName.setText(data.get("qz_name"));
			holder.tvBroadcastTime.setText(data.get("create_date"));
			holder.tvBroadcastCount.setText(new StringBuilder().append(data.getInt("comment_count")).append("回应").toString());
			String txt = data.get("content");
			// Content gets a "[图]" prefix whenever `icon` is not the empty string; for example,
			// content "hi" with a non-empty icon shows "[图]hi". The result is parsed as HTML and
			// drawn through `helper`.
			if(!"".equals(data.get("icon"))){
				txt = "[图]"+txt;
			}
			helper.Replace(Html.fromHtml(txt),holder.tvBroadcastTitle);

			// The same listener is set on the title and the row, so a tap on either opens the
			// topic detail.
			ClickListener listener = new ClickListener(data);
			holder.tvBroadcastTitle.setOnClickListener(listener);
			convertView.setOnClickListener(listener);
			return convertView;
		}

		/**
		 * Holds the row's own map, so a recycled view opens the topic it currently shows.
		 */
		private class ClickListener implements OnClickListener {
			private MapBean data;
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

	/**
	 * Reuses the broadcast row layout but hides the count. Name, text and time come from
	 * upper-case keys, and the click handler gets `DYNAMICINFOTYPE` as an int along with
	 * `OBJECTID`.
	 */
	class DynamicAdapter extends CommonListAdapter {
		LayoutInflater layoutInflater = null;

		public DynamicAdapter() {
			layoutInflater  =  LayoutInflater.from(MyFriendsMain.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			MapBean data = (MapBean) list.get(position);

			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.new_circle_broadcast_item, null);
				holder = new ViewHolder();
				holder.tvCircleName = (TextView) convertView.findViewById(R.id.circle_name);
				holder.tvBroadcastTitle = (TextView) convertView.findViewById(R.id.broadcast_title);
				holder.tvBroadcastTime= (TextView) convertView.findViewById(R.id.broadcast_time);
				holder.tvBroadcastCount = (TextView) convertView.findViewById(R.id.broadcast_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvBroadcastCount.setVisibility(View.GONE);
			holder.tvCircleName.setText(data.get("nick_name"));
			holder.tvBroadcastTitle.setText(data.get("INFORMATION"));
			holder.tvBroadcastTime.setText(data.get("INSERTTIME"));
			
			DynamicClickListener listener = new DynamicClickListener(MyFriendsMain.this,StringUtil.toInt(data.get("DYNAMICINFOTYPE")), data.get("OBJECTID"));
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

	/**
	 * Binds fan cells; clicking one opens another instance of this screen for that fan, with the
	 * fan's map written into the intent.
	 */
	class FFanDataAdapter extends CommonListAdapter {
		
		LayoutInflater layoutInflater = null;

		public FFanDataAdapter() {
			layoutInflater  =  LayoutInflater.from(MyFriendsMain.this);
		}

		@Override
		public View bindView(int position, View convertView, ViewGroup parent) {
			final MapBean data = (MapBean) list.get(position);
			
			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.new_circle_grid_item, null);
				holder = new ViewHolder();
				holder.ivCircleIcon = (ImageView) convertView.findViewById(R.id.circle_icon);
				holder.tvCircleName = (TextView) convertView.findViewById(R.id.circle_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCircleName.setText(data.get("nick_name"));
			UIUtils.displayListBitmap(holder.ivCircleIcon, R.drawable.person, data);
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyFriendsMain.this,MyFriendsMain.class);
					intent = Bundles.writeToIntent(intent,data);
					// The intent carries `FLAG_ACTIVITY_NEW_TASK` and is started with request code
					// 1.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyFriendsMain.this.startActivityForResult(intent, 1);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private ImageView ivCircleIcon;
			private TextView tvCircleName;
		}
	}

	/**
	 * Fetches the profile behind a progress dialog. A status-200 result with a map replaces
	 * `user`, and `initComponent` runs either way, so on failure the header shows the map that
	 * came from the intent.
	 */
	class GetUserInfoTask extends AsyncTask<String, Void, ResResult> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(MyFriendsMain.this, null, StatRes.wait_tip);
		}

		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getObjResult(Urls.queryUserInfo(userId),0);
		}

		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (!UIUtils.finished(MyFriendsMain.this)) {
				DialogUtils.dimiss(MyFriendsMain.this, pd);

				if (result != null && result.getStatus() == 200  
						&& result.getResultMap() != null) {
						user = result.getResultMap();
				}
				initComponent();
			}
		}
	}
	
	/**
	 * `state` here is this listener's own field and shadows the activity's: 1 shows the say-hi
	 * toast, 2 shows the message toast.
	 */
	class IsMeClickListener implements OnClickListener{
		int state = 1;
		public IsMeClickListener(int state) {
			this.state = state;
		}

		@Override
		public void onClick(View v) {
			if(state == 1)
				ToastUtil.show(MyFriendsMain.this, "您不能对自己打招呼！");
			else if(state == 2)
				ToastUtil.show(MyFriendsMain.this, "您不能对自己发信息！");
		}
		
	}
	
	/**
	 * The analytics event is logged when the task is constructed, before `execute`.
	 */
	class AddFriendTask extends AsyncTask<String, Void, ResResult>{
		
		ProgressDialog pd =null;
		public AddFriendTask() {
			MobclickAgent.onEvent(MyFriendsMain.this, "add_friend");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(MyFriendsMain.this, "", "请稍候，正在发送加好友请求...");
		}
		
		/**
		 * Builds the sender's name from the logged-in user's info with the same fallback order as
		 * `initComponent`, then sends the request for `userId` with the target's nick name. With
		 * no logged-in info it returns null, which `onPostExecute` reports as failure.
		 */
		@Override
		protected ResResult doInBackground(String... params) {
			MapBean data = Constant.getUserInfo();
			if(data != null){
				String mName = data.get("nick_name");
				String mloginuserName = data.get("user_name");
				String mimsidn = data.get("imsidn");
				String msg = "";
				if (!StringUtil.isEmpty(mName)) {
					msg = mName;
				} else if (!StringUtil.isEmpty(mloginuserName)) {
					msg = mloginuserName;
				} else if (!StringUtil.isEmpty(mimsidn)) {
					msg = StringUtil.encryptMobile(mimsidn);
				} else {
					msg = data.get("user_id");
				}
				String name = msg;
				msg = new StringBuilder(String.valueOf(msg)).append("请求您加为好友").toString();
				return UserService.getContent(Urls.sendAddFriend(userId, name, user.get("nick_name")),0);
			}
			return null;
		}
		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if(pd != null && pd.isShowing()){
				DialogUtils.dimiss(MyFriendsMain.this, pd);
			}
			
			// Success needs status 200 and content other than the literal "false". The button
			// label is left as it was, since the request still awaits the other user's acceptance.
			if(result != null && result.getStatus() == 200 && !result.getContent().equals("false")){
				ToastUtil.show(MyFriendsMain.this, "发送添加好友请求成功！请等待对方同意。");
			}else{
				ToastUtil.show(MyFriendsMain.this, "发送添加好友请求失败！");
			}
		}
	}
	
	/**
	 * Removes the friendship between the logged-in user and `userId`, logging its analytics event
	 * when the task is constructed.
	 */
	class DeleteFriendTask extends AsyncTask<String, Void, ResResult>{
		ProgressDialog pd =null;
		public DeleteFriendTask() {
			MobclickAgent.onEvent(MyFriendsMain.this, "del_friend");
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(MyFriendsMain.this, "", "请稍候，正在跟好友分手...");
		}
		
		@Override
		protected ResResult doInBackground(String... params) {
			return UserService.getContent(Urls.deleteFriend(Constant.USER_ID, userId),0);
		}
		@Override
		protected void onPostExecute(ResResult result) {
			super.onPostExecute(result);
			if (!UIUtils.finished(MyFriendsMain.this)) {
				if(pd != null && pd.isShowing()){
					DialogUtils.dimiss(MyFriendsMain.this, pd);
				}
				
				// On success the label switches to add friend and `is_friend` becomes "0" in the
				// `user` map, which `onClick` consults on the next tap of this button.
				if(result != null && result.getStatus() == 200 && !result.getContent().equals("false")){
					tvTaFenshou.setText("加为好友");
					user.put("is_friend", "0");
					ToastUtil.show(MyFriendsMain.this, "分手成功！");
				}else{
					ToastUtil.show(MyFriendsMain.this, "分手失败！");
				}
			}
		}
	}
	
	/**
	 * Opens a topic's detail, passing `qz_id` and `broadcast_id` as ints along with the creation
	 * date and content.
	 */
	private void doViewDetail(MapBean data) {
		Intent intent = new Intent(this, CircleMainTopic.class);
		intent.putExtra("qz_id", data.getInt("qz_id"));
		intent.putExtra("broadcast_id", data.getInt("broadcast_id"));
		intent.putExtra("create_date", data.get("create_date"));
		intent.putExtra("content", data.get("content"));
		startActivity(intent);
	}
	/**
	 * Hides the footer so its no-data state does not sit under the panel; the button listener is
	 * set each time the panel is shown, and opens `FriendMain` with `add` set to true.
	 */
	private void showTurnAddFriendPage(){
		footerView.hide();
		findViewById(R.id.turnAddFriendPage).setVisibility(View.VISIBLE);
		Button btn=(Button)findViewById(R.id.turnAddFriendBtn);
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyFriendsMain.this,FriendMain.class);
				intent.putExtra("add", true);
				startActivity(intent);
			}
			
		});
	}
	
	/**
	 * Called from `initViews` and before each dynamics result is applied, so the panel appears
	 * only after an empty, successful load.
	 */
	private void hideTurnAddFriendPage(){
		findViewById(R.id.turnAddFriendPage).setVisibility(View.GONE);
	}
}
