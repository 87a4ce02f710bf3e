/*
 * Drives the app's home screen. A background task fetches one home-data JSON document, stores its
 * sections in list fields, and then fills the greeting, notice ticker, product gallery, circle
 * posts, entertainment and gift panels on the UI thread. While the screen is resumed, a
 * single-thread scheduler polls three endpoints every 30 seconds and passes results by message
 * code to a main-thread handler, which redraws the matching panel. The same handler steps the
 * notice ticker and updates the unread badge when the app's message noticer reports new counts.
 * Taps on most panels open other screens, passing fields of the tapped item as intent extras.
 */
package com.ixranor.music.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixranor.image.IconLoadTask;
import com.ixranor.image.BitmapLoadTask;
import com.ixranor.common.log.Logs;
import com.ixranor.common.system.Historys;
import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.component.AlwaysMarqueeTextView;
import com.ixranor.component.view.AdsLayout;
import com.ixranor.component.view.FooterView;
import com.ixranor.component.view.SlowGallery;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.activity.ActivityList;
import com.ixranor.music.app.appwall.AppWallList;
import com.ixranor.music.app.exchange.ExchangeMain;
import com.ixranor.music.app.fruit.FruitActivity;
import com.ixranor.music.app.me.MeBroadcast;
import com.ixranor.music.app.me.MeMessageRequest;
import com.ixranor.music.app.me.MeMoneySortMain;
import com.ixranor.music.app.newcircle.CircleMainTopic;
import com.ixranor.music.app.newcircle.CircleNewMainActivity;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;
import com.ixranor.music.app.yigou.YiGouDetail;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.config.Urls;
import com.ixranor.observer.NewMsgNoticer;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.ui.utils.DialogUtils;
import com.ixranor.utils.ui.Helper;
import com.ixranor.utils.ui.UIUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MainHome extends BaseActivity implements OnClickListener,Observer{
	
	
	/**
	 * Message codes understood by the handler built in onCreate; codes 0 and 1, used by the notice
	 * ticker, are written there as bare literals.
	 */
	private static final int MSG_COUNT=10;
	
	/**
	 * MSG_SNS carries the new circle list in msg.obj, while MSG_YULE and MSG_GIFT carry nothing
	 * and rely on the list field having been written before the message was sent.
	 */
	private static final int MSG_SNS=20;
	private static final int MSG_YULE=30;
	private static final int MSG_GIFT=40;
	
	private AdsLayout alAdsLayout;
	private TextView tvUserTip;
	private ImageView ivMsg,ivNewMsg;
	private ViewFlipper vfSystemFlipper=null;
	private LinearLayout llYigouLayout,llYigouContentLayout;
	private LinearLayout llCbrtLayout;
	private LinearLayout llSnsLayout,llSnsContentLayout,llYuleLayout;
	private LinearLayout llActivitiesLayout,llYuleContentLayout,llYuleContent,llSortLayout;
	private ImageButton ibLeft,ibRight,ibSnsArrow,ibYuleArrow,ibGiftArrow;//帅选商品区域左右
	private SlowGallery sgGallery;
	private TextView tvDesc,tvPrice;//商品描述，商品价格
	private LinearLayout llChip,llEgg,llApple;//芯片一小时，彩化一小时，天天抢果
	private Button btnApp;
	private SpanedTextView tvCommunityNews1,tvCommunityNews2;
	private TextView tvCommunityTime1,tvCommunityTime2;
	private TextView tvCommunityRespond1,tvCommunityRespond2;
	private ImageView ivSnsImg;
	private SpanedTextView tvSnsNew;
	private LinearLayout llGiftLayout;
	private LinearLayout llGiftContent,llGiftContentLayout;
	private ImageView ivGift;
	
	/**
	 * Reads prodList directly, so replacing prodList and calling notifyDataSetChanged is how the
	 * gallery refreshes.
	 */
	private GalleryAdapter galleryAdapter;
	private FooterView footer=null;
	private Handler handler=null;
	private Helper helper = null;
	/**
	 * Self-reposting runnable created by initNotice when there are at least two notices; onDestroy
	 * removes it along with every other pending handler message.
	 */
	private Runnable systemFlipperTimerTask=null;
	
	/**
	 * Shared by every gift line built in initGift, so all of them open the same exchange screen
	 * whichever line is tapped.
	 */
	private OnClickListener giftListener=new OnClickListener(){
		@Override
		public void onClick(View view) {
			start(ExchangeMain.class);
		}};
	
	//消息内容
	private MapBean userTop = null;
	/**
	 * These lists are filled by LoadDataTask on a background thread, and circle, yule and gift are
	 * replaced again by the periodic poll; null means not loaded or parsing failed.
	 */
	private List<MapBean> circleList = null;//社区动态
	private List<MapBean> giftList =null;
	private List<MapBean> yuleList = null;
	private List<MapBean> prodList=null;
	private List<MapBean> noticeList=null;
	private boolean isExcSysTask = false;
	
	/**
	 * Copied from the message noticer in update; a snsCount above zero decides which message
	 * screen the envelope icons open.
	 */
	private int msgCount,snsCount;//私信，圈子邀请数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		// The load starts before the handler and views exist. This works because onPostExecute is
		// delivered through the main thread's queue and so runs only after onCreate returns, by
		// which time initViews has run.
		executeTask();
		// Every UI change that starts on a background thread is funnelled through this main-thread
		// handler; returning false hands the message on to the handler's default handleMessage.
		handler=new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==MSG_COUNT){
					showUnReadMessage(msgCount,snsCount);
				}else if(msg.what==MSG_YULE){
					initYule();
				}else if(msg.what==MSG_GIFT){
					initGift();
				}else if(msg.what==MSG_SNS){
					circleList=(List<MapBean>)msg.obj;
					initCircle();
				}else if(msg.what==0){
					// Message 0 advances the ticker by fetching the child after the displayed one,
					// e.g. displayed 0 of 3 gives child 1; getChildAt returns null past the end,
					// so the null check skips the step instead of throwing.
					int currChildIndex = vfSystemFlipper.getDisplayedChild();
					AlwaysMarqueeTextView alwaysMarqueeTextView = (AlwaysMarqueeTextView)vfSystemFlipper.getChildAt(currChildIndex+1);
					if (alwaysMarqueeTextView != null) {
						alwaysMarqueeTextView.setSingleLine(false);//允许多行显示
						alwaysMarqueeTextView.scrollTo(0, alwaysMarqueeTextView.getScrollY());//滚动至开始时位置
						vfSystemFlipper.showNext();//显示下一个，产生从TextView下往上浮起的效果
						alwaysMarqueeTextView.setSingleLine(true);//当再次显示时，设置单行显示，产生字符不断向左移动的效果
					}
				}else if(msg.what==1){
					//当滚动至最后一个后，重新从第一个开始
					AlwaysMarqueeTextView alwaysMarqueeTextView = (AlwaysMarqueeTextView)vfSystemFlipper.getChildAt(0);
					// Sent when the displayed child is the last one, e.g. index 2 of 3 children,
					// so the ticker wraps back to the first notice.
					alwaysMarqueeTextView.scrollTo(0, alwaysMarqueeTextView.getScrollY());//滚动至开始时位置
					vfSystemFlipper.setDisplayedChild(0);//显示第一个子View
					alwaysMarqueeTextView.setSingleLine(true);//当再次显示时，设置单行显示，产生字符不断向左移动的效果
				}
				return false;
			}
		});
		initViews();
		initEvents();
		
		Historys.put(this);
		// Reports page id 1 once each time this screen is created.
		new SendPageIdTask().execute(new Integer[]{1});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops polling while the screen is hidden; shutdownNow interrupts a request in progress,
		// and nulling the field makes onResume build a fresh executor, since a shut-down executor
		// cannot accept new tasks.
		if(service!=null){
			service.shutdownNow();
			service=null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Polling restarts on every resume: first run after 20 seconds, then every 30 seconds.
		scheduleRunnable();
		// java.util.Observable ignores adding an observer that is already registered, so repeated
		// resumes leave a single registration.
		getApp().getNewMsgNoticer().addObserver(this);;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getApp().getNewMsgNoticer().deleteObserver(this);
		// Passing null clears pending ticker steps, the self-reposting systemFlipperTimerTask and
		// any poll result not yet delivered, so none of them touch views after destruction.
		handler.removeCallbacksAndMessages(null);
		if(helper!=null){
			helper.recycle();
		}
		helper = null;
	}
	
	/**
	 * Non-null only between scheduleRunnable and onPause.
	 */
	private ScheduledExecutorService service = null;
	
	private void scheduleRunnable(){
		service=Executors.newScheduledThreadPool(1);
		// At a fixed rate on one thread, a run that takes longer than 30 seconds delays the next
		// run instead of overlapping it.
		service.scheduleAtFixedRate(refleshMsgRun, 20, 30, TimeUnit.SECONDS);
	}
	
	/**
	 * Runs on the executor thread and makes three requests in sequence. A section is updated only
	 * on status 200 with a non-null list, so a failed request leaves that panel as it was. The
	 * circle list travels inside the message, while the yule and gift lists are stored in fields
	 * before their message is sent.
	 */
	Runnable refleshMsgRun=new Runnable(){
		@Override
		public void run() {
			ResResultList res = null;
			res = UserService.getResult(Urls.getBroadCastCycle230()); 
			if(res!=null&&res.getStatus()==200&&res.getResultMaps()!=null){
				handler.obtainMessage(MSG_SNS, res.getResultMaps()).sendToTarget();
			}
			res = UserService.getResult(Urls.getYule230());
			if(res!=null&&res.getStatus()==200&&res.getResultMaps()!=null){
				yuleList=res.getResultMaps();
				handler.sendEmptyMessage(MSG_YULE);
			}
			res = UserService.getResult(Urls.getGift230());
			if(res!=null&&res.getStatus()==200&&res.getResultMaps()!=null){
				giftList = res.getResultMaps();
				handler.sendEmptyMessage(MSG_GIFT);
			}
			
		}};
	
	@Override
	protected void initEvents() {
		tvUserTip.setOnClickListener(this);
		ivMsg.setOnClickListener(this);
		ivNewMsg.setOnClickListener(this);
		llYigouLayout.setOnClickListener(this);
		llYigouContentLayout.setOnClickListener(this);
		
		llCbrtLayout.setOnClickListener(this);
		ibLeft.setOnClickListener(this);
		ibRight.setOnClickListener(this);
		tvDesc.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		llSnsLayout.setOnClickListener(this);
		ibSnsArrow.setOnClickListener(this);
		llSnsContentLayout.setOnClickListener(this);
		
		ivSnsImg.setOnClickListener(this);
		tvSnsNew.setOnClickListener(this);
		tvCommunityNews1.setOnClickListener(this);
		tvCommunityTime1.setOnClickListener(this);
		tvCommunityRespond1.setOnClickListener(this);
		tvCommunityNews2.setOnClickListener(this);
		tvCommunityTime2.setOnClickListener(this);
		tvCommunityRespond2.setOnClickListener(this);
		
		llActivitiesLayout.setOnClickListener(this);
		llYuleLayout.setOnClickListener(this);
		ibYuleArrow.setOnClickListener(this);
		llYuleContentLayout.setOnClickListener(this);
		llYuleContent.setOnClickListener(this);
		llChip.setOnClickListener(this);
		llEgg.setOnClickListener(this);
		llApple.setOnClickListener(this);
		btnApp.setOnClickListener(this);
		
		llGiftLayout.setOnClickListener(this);
		ibGiftArrow.setOnClickListener(this);
		llGiftContentLayout.setOnClickListener(this);
		
		llGiftContent.setOnClickListener(this);
		ivGift.setOnClickListener(this);
		llSortLayout.setOnClickListener(this);
		
	}

	@Override
	protected void initViews() {
		tvUserTip = (TextView)findViewById(R.id.userTip);
		ivMsg = (ImageView) findViewById(R.id.msg);
		ivNewMsg = (ImageView) findViewById(R.id.newMsg);
		alAdsLayout=(AdsLayout)findViewById(R.id.adsLayout);//广告处理类
		vfSystemFlipper = (ViewFlipper) findViewById(R.id.systemFlipper);
		llYigouLayout = (LinearLayout) findViewById(R.id.yigouLayout);
		llYigouContentLayout = (LinearLayout) findViewById(R.id.yigouContentLayout);
		llCbrtLayout = (LinearLayout) findViewById(R.id.cbrtLayout);
		ibLeft = (ImageButton) findViewById(R.id.left);
		sgGallery = (SlowGallery) findViewById(R.id.gallery);
		ibRight = (ImageButton) findViewById(R.id.right);
		tvDesc = (TextView) findViewById(R.id.desc);
		tvPrice = (TextView) findViewById(R.id.price);
		llSnsLayout = (LinearLayout) findViewById(R.id.snsLayout);
		ibSnsArrow = (ImageButton) findViewById(R.id.snsArrow);
		llSnsContentLayout = (LinearLayout) findViewById(R.id.snsContentLayout);
		ivSnsImg = (ImageView) findViewById(R.id.snsImg);
		tvSnsNew = (SpanedTextView) findViewById(R.id.snsNew);
		tvCommunityNews1 = (SpanedTextView) findViewById(R.id.community_news_1);
		tvCommunityTime1 = (TextView) findViewById(R.id.community_time_1);
		tvCommunityRespond1 = (TextView) findViewById(R.id.community_respond_1);
		tvCommunityNews2 = (SpanedTextView) findViewById(R.id.community_news_2);
		tvCommunityTime2 = (TextView) findViewById(R.id.community_time_2);
		tvCommunityRespond2 = (TextView) findViewById(R.id.community_respond_2);
		llActivitiesLayout = (LinearLayout) findViewById(R.id.activitiesLayout);
		llYuleLayout = (LinearLayout) findViewById(R.id.yuleLayout);
		ibYuleArrow = (ImageButton) findViewById(R.id.yuleArrow);
		llYuleContentLayout = (LinearLayout) findViewById(R.id.yuleContentLayout);
		llYuleContent = (LinearLayout) findViewById(R.id.yuleContent);
		llChip = (LinearLayout) findViewById(R.id.chip);
		llEgg = (LinearLayout) findViewById(R.id.egg);
		llApple = (LinearLayout) findViewById(R.id.apple);
		btnApp = (Button) findViewById(R.id.app);
		llGiftLayout = (LinearLayout) findViewById(R.id.giftLayout);
		ibGiftArrow = (ImageButton) findViewById(R.id.giftArrow);
		llGiftContentLayout = (LinearLayout) findViewById(R.id.giftContentLayout);
		llGiftContent = (LinearLayout) findViewById(R.id.giftContent);
		ivGift =(ImageView) findViewById(R.id.gift);
		llSortLayout = (LinearLayout) findViewById(R.id.sortLayout);
		
		// The reload button reruns the whole home-data load; LoadDataTask hides the footer on
		// success and shows its reload prompt on failure.
		footer= new FooterView(this,true);
		footer.setReloadButtonListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				executeTask();
			}
		});
		footer.hide();
		
		galleryAdapter=new GalleryAdapter(this);
		sgGallery.setAdapter(galleryAdapter);
		
		// Selecting a gallery item, either by swiping or through the arrow buttons' setSelection,
		// rewrites the description and price below the gallery.
		sgGallery.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int pos, long arg3) {
					initProdDesc(pos);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		
		sgGallery.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Any exception from a missing item or field is logged and the tap is ignored.
				try{
					prodDetail((MapBean)galleryAdapter.getItem(position));
				}catch(Exception e){
					Logs.i(e);
				}
			}});
		
		alAdsLayout.setShowPageControl(true);
		alAdsLayout.startAds(1);
		
		// Renders text into the SpanedTextViews built by initCircle, getYuleTextView and
		// getGiftTextView; it is recycled and nulled in onDestroy.
		helper=new Helper(this);
	}

	@Override
	public void onClick(View v) {
		if(v==ivMsg||v==ivNewMsg){
			// snsCount takes precedence: with snsCount 2 and msgCount 5 the broadcast screen
			// opens, and the request screen opens only when snsCount is 0.
			if(snsCount>0)
				start(MeBroadcast.class);//圈子唠嗑界面
			else 
				start(MeMessageRequest.class);//私信、圈子邀请界面
		}else if(v==llYigouLayout){
			start(YiGou.class);
		}else if(v==llYuleLayout){
			start(Entertainment.class);
		}
		else if(v==ibLeft){
			// The arrows move the selection by one and stop at both ends: at position 0 the left
			// arrow does nothing, and at count-1 the right arrow does nothing.
			int pos=sgGallery.getSelectedItemPosition();
			if(pos>0)
				sgGallery.setSelection(pos-1);
		}else if(v==ibRight){
			int pos=sgGallery.getSelectedItemPosition();
			if(pos<galleryAdapter.getCount()-1)
				sgGallery.setSelection(pos+1);
		}else if(v==llSnsLayout){
			start(CircleNewMainActivity.class);//圈子新主界面
		}else if(v==ibSnsArrow){
			toogleVisible(llSnsContentLayout,ibSnsArrow);
		}else if(v==ibYuleArrow){
			toogleVisible(llYuleContentLayout,ibYuleArrow);
		}else if(v==ibGiftArrow){//兑换管家
			toogleVisible(llGiftContentLayout,ibGiftArrow);
		}else if(v==llActivitiesLayout){//最新优惠活动
			start(ActivityList.class);
		}else if(v==llSortLayout){
			start(MeMoneySortMain.class);
		}else if(v==ivGift||v==llGiftLayout){
			start(ExchangeMain.class);
		}else if(v==llChip){
			start(Active19Home.class);
		}else if(v==llEgg){
			
		}else if(v==btnApp){
			 getApp();
			MusicApp.startAppsWall(this);
		}
		else if(v==tvCommunityNews1||v==tvCommunityRespond1||v==tvCommunityTime1){
			// The first community line shows circle item 1. The size check guards get(1), and
			// empty text means initCircle never filled the line.
			if(!StringUtil.isEmpty(tvCommunityNews1.getText().toString())&&circleList!=null&&circleList.size()>1){
				Intent in=new Intent(this,CircleMainTopic.class);
				MapBean bean = circleList.get(1);
				in.putExtra("qz_id", bean.getInt("qz_id"));
				in.putExtra("qz_name", bean.get("qz_name"));
				in.putExtra("broadcast_id", bean.getInt("broadcast_id"));
				in.putExtra("content", bean.get("content"));
				in.putExtra("create_date", bean.get("create_date"));
				// Passes the icon expanded by fullIconUrl, whereas the headline branch below
				// passes the iconurl that initCircle stored, already expanded when the item had an
				// icon.
				in.putExtra("icon", fullIconUrl(bean.get("icon")));
				startActivityForResult(in,3333);
			}
		}
		else if(v==tvCommunityNews2||v==tvCommunityRespond2||v==tvCommunityTime2){
			// The second community line shows circle item 2, guarded the same way with size
			// greater than 2.
			if(!StringUtil.isEmpty(tvCommunityNews2.getText().toString())&&circleList!=null&&circleList.size()>2){
				Intent in=new Intent(this,CircleMainTopic.class);
				MapBean bean = circleList.get(2);
				in.putExtra("qz_id", bean.getInt("qz_id"));
				in.putExtra("qz_name", bean.get("qz_name"));
				in.putExtra("broadcast_id", bean.getInt("broadcast_id"));
				in.putExtra("content", bean.get("content"));
				in.putExtra("create_date", bean.get("create_date"));
				in.putExtra("icon", fullIconUrl(bean.get("icon")));
				startActivityForResult(in,3333);
			}
		}else if((v==ivSnsImg||v==tvSnsNew)&&circleList!=null&&!circleList.isEmpty()){
			Intent in=new Intent(this,CircleMainTopic.class);
			MapBean bean = circleList.get(0);
			in.putExtra("qz_id", bean.getInt("qz_id"));
			in.putExtra("qz_name", bean.get("qz_name"));
			in.putExtra("broadcast_id", bean.getInt("broadcast_id"));
			in.putExtra("content", bean.get("content"));
			in.putExtra("create_date", bean.get("create_date"));
			in.putExtra("icon", bean.getIconurl());
			startActivityForResult(in,3333);
		}else if(v==tvDesc||v==tvPrice){
			// Opens the product that is currently selected in the gallery, as a gallery tap does.
			int pos = sgGallery.getSelectedItemPosition();
			try {
				prodDetail((MapBean)galleryAdapter.getItem(pos));
			}catch(Exception e){
				Logs.i(e);
			}
		}else if(v==llApple){
			IntentUtils.getInstance().startActivity(this,FruitActivity.class);
		}else if(v==llCbrtLayout){
			start(RankList.class);
		}
	}
	/**
	 * isShown is also false when an ancestor is hidden. The arrow shows mg_down when the panel is
	 * collapsed and mg_top when it is expanded.
	 */
	private void toogleVisible(View view,ImageButton arrow){
		if(view.isShown()){
			view.setVisibility(View.GONE);
			arrow.setImageResource(R.drawable.mg_down);
		}else{
			view.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.mg_top);
		}
	}
	/**
	 * Null or empty input gives null. A value starting with "http", https included, passes through
	 * unchanged. A relative path gets a prefix read from the system property music.urls.host, or a
	 * built-in default, so "/img/a.png" becomes that host followed by "/img/a.png".
	 */
	private static String fullIconUrl(String icon){
		if(StringUtil.isEmpty(icon))
			return null;
		return icon.startsWith("http")?icon:System.getProperty("music.urls.host", "http://203.0.113.10:8989/client")+icon;
	}
	/**
	 * Every screen opened by class alone goes through IntentUtils with this activity as the
	 * context.
	 */
	private void start(@SuppressWarnings("rawtypes") Class cls){
		IntentUtils.getInstance().startActivity(this,cls);
	}

	
	@Override
	public void update(Observable observable, Object data) {
		NewMsgNoticer msgNoticer=(NewMsgNoticer)observable;
		msgCount=msgNoticer.getCount();
		snsCount=msgNoticer.getSnsCount();
		handler.sendEmptyMessage(MSG_COUNT);
	}
	
	private void showUnReadMessage(int count,int snsCount){
		// The badge shows if either count is positive, e.g. msgCount 0 with snsCount 1 still shows
		// it.
		if(count>0||snsCount>0){
			ivNewMsg.setVisibility(View.VISIBLE);
		}else{
			ivNewMsg.setVisibility(View.GONE);
		}
	}
	private void executeTask(){
		// The single empty-string argument is ignored by doInBackground.
		new LoadDataTask().execute(new String[]{""});
	}
	//首页用户信息
	private void parseToUserTop(JSONObject jsonObject){
		// The bean is created once and reused on reloads, so each load overwrites the same keys.
		// Once it exists, initUserTop shows the server's greeting instead of the local one.
		if(userTop==null)
			userTop=new MapBean();
		
		userTop.put("nick_name", JsonParse.getString("nick_name", jsonObject));
		userTop.put("rangeGife", JsonParse.getString("rangeGife", jsonObject));
		userTop.put("getGreetings", JsonParse.getString("getGreetings", jsonObject));
		userTop.put("unreadMessage", JsonParse.getString("nick_name", jsonObject));
		getApp();
		// The twoApp value goes to a static setting on MusicApp instead of the bean.
		MusicApp.setTwoApp(JsonParse.getInt("twoApp", jsonObject));
	}
	
	/**
	 * Runs after every load, successful or not. Most sections skip their update when the list is
	 * null, but initNotice always clears the ticker first.
	 */
	private void initComponent(){
		initUserTop();
		initProd();
		initNotice();
		initCircle();
		initGift();
		initYule();
	}
	
	private void initUserTop(){
		// The local fallback picks a greeting by hour bucket: hour 7 falls in [6,8) and gives "
		// 早上好！", and hour 23 falls through to the evening greeting. The nickname and SCORE come
		// from Constant's user info.
		if(userTop==null){
			Calendar calendar = Calendar.getInstance();
			int h = calendar.get(Calendar.HOUR_OF_DAY);
			String wenhou="";
			if(h>=0&&h<6){
				wenhou=" 凌晨好！";
			}else if(h>=6&&h<8){
				wenhou=" 早上好！";
			}else if(h>=8&&h<12){
				wenhou=" 上午好！";
			}else if(h>=12&&h<14){
				wenhou=" 中午好！";
			}else if(h>=14&&h<18){
				wenhou=" 下午好！";
			}else{
				wenhou=" 晚上好！";
			}
			StringBuffer tipBuf = StringUtil.getBuffer(100);
			tipBuf.append("<font color=\"red\">").append(Constant.getUserInfo().get("nick_name")).append("</font>");
			tipBuf.append(wenhou);
			tipBuf.append("您当前银币：<font color=\"red\">").append(Constant.getUserInfo().get("SCORE"));
			tipBuf.append("</font>");
			tvUserTip.setText(Html.fromHtml(tipBuf.toString()));
		}else{
			// Uses the server's nickname, greeting and rangeGife, as stored by parseToUserTop.
			StringBuffer buf = StringUtil.getBuffer(100);
			buf.append("<font color=\"red\">").append(userTop.get("nick_name")).append("</font>");
			buf.append(userTop.get("getGreetings")).append("！");
			buf.append(userTop.get("rangeGife"));
			tvUserTip.setText(Html.fromHtml(buf.toString()));
		}
	}
	//初始化公告
	private void initNotice(){
		if(vfSystemFlipper!=null){
			// Rebuilds the ticker from scratch with one marquee view per notice: the type in red
			// brackets, then the title in black.
			vfSystemFlipper.removeAllViews();
			int size = 0;
			if(noticeList!=null){
				size = noticeList.size();
				if(size>0){
					for(MapBean bean:noticeList){
						String title = bean.get("title");
						String type= bean.get("message_type");
						String text = "<font color='red'>【"+type+"】</font>" + "<font color='black'>"+ title +"</font>";
						AlwaysMarqueeTextView alwaysMarqueeTextView = getMarqueeTextView(text);
						alwaysMarqueeTextView.setOnClickListener(new MarqueeTextViewLisenter(bean));
						vfSystemFlipper.addView(alwaysMarqueeTextView);
					}
				}
			}
			// The ticker animates only with two or more notices; a single notice stays in place.
			if(size>1){
				systemFlipperTimerTask=new Runnable() {
					@Override
					public void run() {
						// Reposting itself before choosing a step keeps a 6000 ms cycle going
						// until the handler's callbacks are removed.
						handler.postDelayed(systemFlipperTimerTask, 6000);
						Message msg = new Message();
						int currChildIndex = vfSystemFlipper.getDisplayedChild();
						// With 3 children, indices 0 and 1 send message 0 to advance, and index 2
						// sends message 1 to wrap back to the start.
						if(currChildIndex + 1 < vfSystemFlipper.getChildCount()){
							msg.what = 0;//第一种处理，msg.what 为0
						}else{
							msg.what = 1;//第二种处理，msg.what 为1
						}
						handler.sendMessage(msg);
					}
				};
				handler.postDelayed(systemFlipperTimerTask, 6000);
			}
		}
	}
	
	private AlwaysMarqueeTextView getMarqueeTextView(String text){
		AlwaysMarqueeTextView alwaysMarqueeTextView = new AlwaysMarqueeTextView(this);
		alwaysMarqueeTextView.setEllipsize(TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee scroll indefinitely.
		alwaysMarqueeTextView.setMarqueeRepeatLimit(-1);
		alwaysMarqueeTextView.setSingleLine(true);
		alwaysMarqueeTextView.setText(Html.fromHtml(text));
		alwaysMarqueeTextView.setGravity(Gravity.CENTER_VERTICAL);
		return alwaysMarqueeTextView;
	}
	
	//初始化社区动态
	private void initCircle(){
		// Item 0 fills the headline with image and text, and items 1 and 2 fill the two community
		// lines; a shorter list leaves the unused lines with their previous content.
		if(circleList!=null){
			int size = circleList.size();
			String icon = null;
			String txt = null;
			if(size>0){
				MapBean bb = circleList.get(0);
				icon = bb.get("icon");
				txt = bb.get("content");
				if(!StringUtil.isEmpty(icon)){
					ivSnsImg.setVisibility(View.VISIBLE);
					icon=fullIconUrl(icon);
					// Storing the expanded url on the bean lets BitmapLoadTask read it, and the
					// headline click later passes the same url.
					bb.setIconurl(icon);
					new BitmapLoadTask(bb, ivSnsImg).execute("");
				}else{
					ivSnsImg.setVisibility(View.GONE);
				}
				helper.Replace(Html.fromHtml(txt), tvSnsNew);
			}
			if(size>1){
				txt = circleList.get(1).get("content");
					// The "[图]" prefix is added whenever the icon field is not exactly the empty
					// string.
					if(!"".equals(circleList.get(1).get("icon")))
						txt = "[图]"+txt;
				helper.Replace(Html.fromHtml(txt), tvCommunityNews1);
				// Shows the latest comment date when the item has comments, otherwise its creation
				// date.
				if(circleList.get(1).getInt("comment_count")>0){
					tvCommunityTime1.setText(circleList.get(1).get("comment_date"));
				}else{
					tvCommunityTime1.setText(circleList.get(1).get("create_date"));
				}
				tvCommunityRespond1.setText("回应:"+circleList.get(1).getInt("comment_count"));
			}
			if(size>2){
				txt = circleList.get(2).get("content");
				if(!"".equals(circleList.get(2).get("icon")))
					txt = "[图]"+txt;
				helper.Replace(Html.fromHtml(txt), tvCommunityNews2);
				if(circleList.get(2).getInt("comment_count")>0){
					tvCommunityTime2.setText(circleList.get(2).get("comment_date"));
				}else{
					tvCommunityTime2.setText(circleList.get(2).get("create_date"));
				}
				tvCommunityRespond2.setText("回应:"+circleList.get(2).getInt("comment_count"));
			}
		}
	}
	
	private void initProd(){
		if(prodList!=null){
			// Notifies first so the count reflects the new list, then starts loading icons
			// asynchronously into the adapter.
			galleryAdapter.notifyDataSetChanged();
			new IconLoadTask(prodList, galleryAdapter).execute("");
			// With two or more products the gallery starts on position 1, so an item is visible on
			// each side; with a single product the selection and the description are left
			// unchanged.
			if(galleryAdapter.getCount()>1){
				sgGallery.setSelection(1);
				initProdDesc(1);
			}
		}
	}
	
	private void initProdDesc(int i){
		// getItem returns null when prodList is null, so callers must only pass positions of a
		// loaded list.
		MapBean bean = (MapBean)galleryAdapter.getItem(i);
		tvDesc.setText(Html.fromHtml(bean.get("info")));
		tvPrice.setText(Html.fromHtml(bean.get("price")));
	}
	
	private void initGift(){
		// A null or empty list keeps the previous lines, but the gift image below is reloaded
		// every time.
		if(giftList!=null&&!giftList.isEmpty()){
			llGiftContent.removeAllViews();
			for(MapBean bean:giftList){
				TextView tv = getGiftTextView(bean);
				tv.setOnClickListener(giftListener);
				llGiftContent.addView(tv);
			}
			
		}
		Constant.loadIcon(ivGift,StatRes.gift_url, R.drawable.broadcast_loading);
	}
	
	private void initYule(){
		if(yuleList!=null&&!yuleList.isEmpty()){
			llYuleContent.removeAllViews();
			for(MapBean bean:yuleList){
				TextView tv = getYuleTextView(bean);
				llYuleContent.addView(tv);
			}
		}
	}
	/**
	 * Builds one single-line yule entry. Its click opens a screen chosen by the item's type: types
	 * 1 and 3 go to their named screens, and types other than 1, 2 and 3 go to the app wall list.
	 */
	private TextView getYuleTextView(final MapBean bean){
		SpanedTextView tv = new SpanedTextView(this);
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(p);
		
		helper.Replace(Html.fromHtml(bean.get("content")), tv);
		
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine(true);
		tv.setPadding(0, 1, 0, 1);
		tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				int type = bean.getInt("type");
				if(type == 1){
					start(Active19Home.class);
				}else if(type==2){
					
				}else if(type==3){
					start(FruitActivity.class);
				}else{
					start(AppWallList.class);
				}
			}});
		return tv;
	}
	/**
	 * Builds one line of HTML: the username linked to a custom-scheme address carrying user_id,
	 * then the date, "成功兑换了" and the gift name in red. initGift attaches the click handler.
	 */
	private TextView getGiftTextView(final MapBean bean){
		String desc = bean.get("createDate");
		String uname = bean.get("username");
		String gname = bean.get("giftname");
		StringBuffer buf = StringUtil.getBuffer(80);
		buf.append(" <a href='ty3g://app.example:8000/MyFriendsMain.do?user_id="+bean.get("user_id")+"'>").append(uname).append("</a>");
		buf.append(desc).append("成功兑换了<font color='red'>").append(gname).append("</font>");
		SpanedTextView textView = new SpanedTextView(this);
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(p);
		helper.Replace(Html.fromHtml(buf.toString()), textView);
		textView.setTextColor(Color.BLACK);
		textView.setSingleLine(true);
		textView.setPadding(0, 1, 0, 1);
		return textView;
	}
	
	/**
	 * Type 1 opens the order-business detail with string extras keyed "ID", "price" and so on. Any
	 * other type opens the YiGou detail with integer extras keyed "id" and "sale", so the key
	 * names differ by target.
	 */
	private void prodDetail(MapBean bean){
		if(bean.getInt("type")==1){
			Intent it = new Intent(this,OrderBusinessDetail.class);
			it.putExtra("ID", bean.get("obj_id"));
			it.putExtra("price", bean.get("price"));
			it.putExtra("title", bean.get("title"));
			it.putExtra("code", bean.get("code"));
			it.putExtra("isward", bean.get("isward"));
			it.putExtra("to_phone", bean.get("to_phone"));
			startActivity(it);
		}
		else{
			Intent it = new Intent(this,YiGouDetail.class);
			it.putExtra("id", bean.getInt("obj_id"));
			it.putExtra("type", bean.get("isward"));
			it.putExtra("sale", bean.getInt("sale"));
			startActivity(it);
		}
	}
	
	/**
	 * Inner class backed by the outer prodList rather than a copy, so it always shows the current
	 * field.
	 */
	private class GalleryAdapter extends BaseAdapter {
		
		private LayoutInflater layoutInflater=null;
		private Context context;

		public GalleryAdapter(Context context){
			this.context=context;
			layoutInflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return prodList==null?0:prodList.size();
		}
		@Override
		public Object getItem(int index) {
			return prodList==null?null:prodList.get(index);
		}
		@Override
		public long getItemId(int index) {
			return index;
		}
		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			// The row is inflated only when no recycled view is passed in; the ViewHolder in the
			// tag avoids repeating findViewById on reused rows.
			final MapBean bean=prodList.get(index);
			ViewHolder holder;
			if(view==null){
				view=layoutInflater.inflate(R.layout.main_home_item, null);
				holder=new ViewHolder();
				holder.ivImage=(ImageView)view.findViewById(R.id.image);
				view.setTag(holder);
			}else{
				holder=(ViewHolder)view.getTag();
			}
			// Draws the bean's image with mg_loading as the placeholder.
			UIUtils.displayListBitmap(holder.ivImage,R.drawable.mg_loading,bean);
			
			return view;
		}
		class ViewHolder{
			private ImageView ivImage;
		}
	}
	
	/**
	 * Shows a wait dialog, fetches and parses the home data off the main thread, then applies it
	 * to the views.
	 */
	private class LoadDataTask extends AsyncTask<String,Void,Boolean>{
		
		ProgressDialog pd = null;
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(MainHome.this, null, StatRes.wait_tip);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// Returns false for a failed request, a non-200 status or an empty body, and the
			// footer then offers a reload.
			ResResult res = UserService.getContent(Urls.getHomeData());
			if(res!=null&&res.getStatus()==200){
				String jsonStr = res.getContent();
				if(StringUtil.isEmpty(jsonStr)){
					return false;
				}
				try{
					JSONObject jsonObject = new JSONObject(jsonStr);
					
					// parseToUserTop runs first, so a later parse failure still leaves userTop
					// filled.
					parseToUserTop(jsonObject);	
					noticeList = JsonParse.parseToListMap(JsonParse.getString("sysMessage", jsonObject));
					circleList = JsonParse.parseToListMap(JsonParse.getString("broadCastCycle", jsonObject));
					giftList = JsonParse.parseToListMap(JsonParse.getString("gifts", jsonObject));
					yuleList = JsonParse.parseToListMap(JsonParse.getString("yule", jsonObject));
					prodList=JsonParse.parseToListMap(JsonParse.getString("thjx", jsonObject));
					return true;
				}catch(Exception e){
					Logs.i(e);
					// A failure while parsing clears all five lists, so a partial parse never
					// leaves a mix of new and old sections.
					noticeList = null;
					circleList=null;
					giftList =null;
					yuleList = null;
					prodList=null;
				}
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			// The dialog is dismissed before the finished check, so it is closed even when the
			// activity is finishing.
			DialogUtils.dimiss(MainHome.this, pd);
			// If the activity finished during the load, it returns before touching any view.
			if(UIUtils.finished(MainHome.this)){
				return;
			}
			if(result){
				footer.hide();
			}else{
				footer.showReload();
			}
			// Runs on failure too; panels whose lists are null keep what they already show, except
			// the ticker, which is cleared.
			initComponent();//初始化以上组件
			
		}
	}
	/**
	 * Opens the system message screen for one notice, passing type 0 with the notice's title and
	 * content.
	 */
	class MarqueeTextViewLisenter implements OnClickListener{
		
		private MapBean data=null;
		
		public MarqueeTextViewLisenter(){
			
		}
		
		/**
		 * Keeps the notice bean whose title and content the click passes on.
		 */
		public MarqueeTextViewLisenter(MapBean mp){
			this.data=mp;
		}
		
		@Override
		public void onClick(View v) {
			Intent it = new Intent(MainHome.this,SysMessage.class);
			it.putExtra("type", 0);
			it.putExtra("title", data.get("title"));
			it.putExtra("content", data.get("content"));
			startActivity(it);
		}

	}
}
