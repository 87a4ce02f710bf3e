/*
 * A hub screen of 21 numbered entries, each an image button with a caption, where a tap on either
 * opens one feature screen. onCreate inflates the main_func layout, looks up every button and
 * caption in initViews, then registers this activity as the one click listener for all of them in
 * initEvents. onClick picks the entry by comparing the tapped view with the stored fields. Most
 * entries go through start(), which hands the target class to IntentUtils. Two entries open
 * BaseWebview with a title and URL instead, one calls MusicApp.startAppsWall, and one does
 * nothing.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.activity.ActivityList;
import com.ixranor.music.app.category.ClassMain;
import com.ixranor.music.app.exchange.ExchangeMain;
import com.ixranor.music.app.fruit.FruitActivity;
import com.ixranor.music.app.gravityball.GravityBallMain;
import com.ixranor.music.app.me.MeMoneySortMain;
import com.ixranor.music.app.memberrights.MemberRightsMain;
import com.ixranor.music.app.musicbox.MagicBoxMain;
import com.ixranor.music.app.newcircle.CircleNewMainActivity;
import com.ixranor.music.app.orderbusiness.OrderBusinessList;
import com.ixranor.music.app.player.ListMainActivity;
import com.ixranor.music.app.schoolarea.SchoolArea;
import com.ixranor.music.app.task.TaskEveryDayNew;
import com.ixranor.task.SendPageIdTask;

//功能汇总主页面
public class MainFunc extends BaseActivity implements View.OnClickListener{
	/**
	 * Each entry N is an ImageButton and a TextView caption, found by the ids funcN and funcNTip.
	 * Both views of an entry lead to the same branch in onClick, so the button and the caption
	 * behave the same.
	 */
	private ImageButton ibFunc1;
	private TextView tvFunc1Tip;
	private ImageButton ibFunc2;
	private TextView tvFunc2Tip;
	private ImageButton ibFunc3;
	private TextView tvFunc3Tip;
	private ImageButton ibFunc4;
	private TextView tvFunc4Tip;
	private ImageButton ibFunc5;
	private TextView tvFunc5Tip;
	private ImageButton ibFunc6;
	private TextView tvFunc6Tip;
	private ImageButton ibFunc7;
	private TextView tvFunc7Tip;
	private ImageButton ibFunc8;
	private TextView tvFunc8Tip;
	private ImageButton ibFunc9;
	private TextView tvFunc9Tip;
	private ImageButton ibFunc10;
	private TextView tvFunc10Tip;
	private ImageButton ibFunc11;
	private TextView tvFunc11Tip;
	private ImageButton ibFunc12;
	private TextView tvFunc12Tip;
	private ImageButton ibFunc13;
	private TextView tvFunc13Tip;
	private ImageButton ibFunc14;
	private TextView tvFunc14Tip;
	private ImageButton ibFunc15;
	private TextView tvFunc15Tip;
	private ImageButton ibFunc16;
	private TextView tvFunc16Tip;
	private ImageButton ibFunc17;
	private TextView tvFunc17Tip;
	private ImageButton ibFunc18;
	private TextView tvFunc18Tip;
	private ImageButton ibFunc19;
	private TextView tvFunc19Tip;
	private ImageButton ibFunc20;
	private TextView tvFunc20Tip;
	private ImageButton ibFunc21;
	private TextView tvFunc21Tip;
	/**
	 * The order matters: setContentView must run first because findViewById only searches the
	 * inflated layout, and initViews must run before initEvents or setOnClickListener would be
	 * called on null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_func);
		initViews();
		initEvents();
		// The task is started with a one-element Integer array holding the fixed value 136, and
		// onCreate does not wait for it to finish.
		new SendPageIdTask().execute(new Integer[]{Integer.valueOf(136)});
	}
	/**
	 * onPause, onResume and onDestroy only call through to BaseActivity and add no behaviour of
	 * their own.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * All 42 views share this activity as their listener, so a new entry needs its field, its
	 * lookup in initViews, its registration here and a branch in onClick.
	 */
	@Override
	protected void initEvents() {
		ibFunc1.setOnClickListener(this);
		tvFunc1Tip.setOnClickListener(this);
		ibFunc2.setOnClickListener(this);
		tvFunc2Tip.setOnClickListener(this);
		ibFunc3.setOnClickListener(this);
		tvFunc3Tip.setOnClickListener(this);
		ibFunc4.setOnClickListener(this);
		tvFunc4Tip.setOnClickListener(this);
		ibFunc5.setOnClickListener(this);
		tvFunc5Tip.setOnClickListener(this);
		ibFunc6.setOnClickListener(this);
		tvFunc6Tip.setOnClickListener(this);
		ibFunc7.setOnClickListener(this);
		tvFunc7Tip.setOnClickListener(this);
		ibFunc8.setOnClickListener(this);
		tvFunc8Tip.setOnClickListener(this);
		ibFunc9.setOnClickListener(this);
		tvFunc9Tip.setOnClickListener(this);
		ibFunc10.setOnClickListener(this);
		tvFunc10Tip.setOnClickListener(this);
		ibFunc11.setOnClickListener(this);
		tvFunc11Tip.setOnClickListener(this);
		ibFunc12.setOnClickListener(this);
		tvFunc12Tip.setOnClickListener(this);
		ibFunc13.setOnClickListener(this);
		tvFunc13Tip.setOnClickListener(this);
		ibFunc14.setOnClickListener(this);
		tvFunc14Tip.setOnClickListener(this);
		ibFunc15.setOnClickListener(this);
		tvFunc15Tip.setOnClickListener(this);
		ibFunc16.setOnClickListener(this);
		tvFunc16Tip.setOnClickListener(this);
		ibFunc17.setOnClickListener(this);
		tvFunc17Tip.setOnClickListener(this);
		ibFunc18.setOnClickListener(this);
		tvFunc18Tip.setOnClickListener(this);
		ibFunc19.setOnClickListener(this);
		tvFunc19Tip.setOnClickListener(this);
		ibFunc20.setOnClickListener(this);
		tvFunc20Tip.setOnClickListener(this);
		ibFunc21.setOnClickListener(this);
		tvFunc21Tip.setOnClickListener(this);
	}
	/**
	 * Each cast assumes the layout declares that id with a matching view type. A missing id leaves
	 * the field null and makes initEvents throw, and a view of another type makes the cast throw a
	 * ClassCastException.
	 */
	@Override
	protected void initViews() {
		ibFunc1=(ImageButton)findViewById(R.id.func1);
		tvFunc1Tip=(TextView)findViewById(R.id.func1Tip);
		ibFunc2=(ImageButton)findViewById(R.id.func2);
		tvFunc2Tip=(TextView)findViewById(R.id.func2Tip);
		ibFunc3=(ImageButton)findViewById(R.id.func3);
		tvFunc3Tip=(TextView)findViewById(R.id.func3Tip);
		ibFunc4=(ImageButton)findViewById(R.id.func4);
		tvFunc4Tip=(TextView)findViewById(R.id.func4Tip);
		ibFunc5=(ImageButton)findViewById(R.id.func5);
		tvFunc5Tip=(TextView)findViewById(R.id.func5Tip);
		ibFunc6=(ImageButton)findViewById(R.id.func6);
		tvFunc6Tip=(TextView)findViewById(R.id.func6Tip);
		ibFunc7=(ImageButton)findViewById(R.id.func7);
		tvFunc7Tip=(TextView)findViewById(R.id.func7Tip);
		ibFunc8=(ImageButton)findViewById(R.id.func8);
		tvFunc8Tip=(TextView)findViewById(R.id.func8Tip);
		ibFunc9=(ImageButton)findViewById(R.id.func9);
		tvFunc9Tip=(TextView)findViewById(R.id.func9Tip);
		ibFunc10=(ImageButton)findViewById(R.id.func10);
		tvFunc10Tip=(TextView)findViewById(R.id.func10Tip);
		ibFunc11=(ImageButton)findViewById(R.id.func11);
		tvFunc11Tip=(TextView)findViewById(R.id.func11Tip);
		ibFunc12=(ImageButton)findViewById(R.id.func12);
		tvFunc12Tip=(TextView)findViewById(R.id.func12Tip);
		ibFunc13=(ImageButton)findViewById(R.id.func13);
		tvFunc13Tip=(TextView)findViewById(R.id.func13Tip);
		ibFunc14=(ImageButton)findViewById(R.id.func14);
		tvFunc14Tip=(TextView)findViewById(R.id.func14Tip);
		ibFunc15=(ImageButton)findViewById(R.id.func15);
		tvFunc15Tip=(TextView)findViewById(R.id.func15Tip);
		ibFunc16=(ImageButton)findViewById(R.id.func16);
		tvFunc16Tip=(TextView)findViewById(R.id.func16Tip);
		ibFunc17=(ImageButton)findViewById(R.id.func17);
		tvFunc17Tip=(TextView)findViewById(R.id.func17Tip);
		ibFunc18=(ImageButton)findViewById(R.id.func18);
		tvFunc18Tip=(TextView)findViewById(R.id.func18Tip);
		ibFunc19=(ImageButton)findViewById(R.id.func19);
		tvFunc19Tip=(TextView)findViewById(R.id.func19Tip);
		ibFunc20=(ImageButton)findViewById(R.id.func20);
		tvFunc20Tip=(TextView)findViewById(R.id.func20Tip);
		ibFunc21=(ImageButton)findViewById(R.id.func21);
		tvFunc21Tip=(TextView)findViewById(R.id.func21Tip);
	}
	/**
	 * Views are matched by reference equality against the fields, and the first matching branch
	 * wins. A view that matches no field is ignored. For example, tapping the caption func5Tip
	 * matches the fifth branch and opens MeMoneySortMain, just as tapping the func5 button does.
	 */
	@Override
	public void onClick(View v) {
		if(v==ibFunc1||v==tvFunc1Tip){//个性难
			start(ClassMain.class);
		}else if(v==ibFunc2||v==tvFunc2Tip){//员工注册
			start(StaffLogin.class);
		}else if(v==ibFunc3||v==tvFunc3Tip){//听书
			{
				// This branch builds its own Intent instead of using start(), because BaseWebview
				// needs the "title" and "url" extras and start() can only pass a class.
				Intent intent=new Intent(MainFunc.this,BaseWebview.class);
				intent.putExtra("title", "听书");
				intent.putExtra("url", "http://wap.cnrvoice.com/chinamobile/fs/dx.html");
				startActivity(intent);
			}
		}else if(v==ibFunc4||v==tvFunc4Tip){//幸运刮刮卡
			start(TaskEveryDayNew.class);
		}else if(v==ibFunc5||v==tvFunc5Tip){//喜币兑换
			start(MeMoneySortMain.class);
		}else if(v==ibFunc6||v==tvFunc6Tip){//我的订购
			start(YiGou.class);
		}else if(v==ibFunc7||v==tvFunc7Tip){//代理商订购盟通天下
			start(OrderBusinessList.class);
		}else if(v==ibFunc8||v==tvFunc8Tip){//会员兑换
			start(ExchangeMain.class);
		}else if(v==ibFunc9||v==tvFunc9Tip){//精品应用
			{
				getApp();
				// This entry starts no screen class itself. It passes this activity to the static
				// MusicApp.startAppsWall, which decides what to open.
				MusicApp.startAppsWall(MainFunc.this);
			}
		}else if(v==ibFunc10||v==tvFunc10Tip){//活动专区
			start(ActivityList.class);
		}else if(v==ibFunc11||v==tvFunc11Tip){//中移动
			start(Active19Home.class);
		}else if(v==ibFunc12||v==tvFunc12Tip){//我的线上圈
			start(ListMainActivity.class);
		}else if(v==ibFunc13||v==tvFunc13Tip){//合众乐圈
			start(CircleNewMainActivity.class);
		}else if(v==ibFunc14||v==tvFunc14Tip){//爱音表情
				start(FruitActivity.class);
		}else if(v==ibFunc15||v==tvFunc15Tip){//彩铃DIY
			{
				// Like entry 3, this opens BaseWebview with its own extras, but the URL here is
				// built at tap time rather than fixed.
				Intent intent=new Intent(MainFunc.this,BaseWebview.class);
				intent.putExtra("title", "彩铃DIY");
				intent.putExtra("url", System.getProperty("music.urls.host", "http://203.0.113.10:8989/client") + "/ringdiy/detail.do");
				startActivity(intent);
			}
		}else if(v==ibFunc16||v==tvFunc16Tip){
			// no action for this entry
		}else if(v==ibFunc17||v==tvFunc17Tip){//排行榜
			// Entries 17 to 21 follow the same pattern as most others: each opens a single screen
			// class through start() with no extras.
			start(RankList.class);
		}else if(v==ibFunc18||v==tvFunc18Tip){//音乐盒
			start(MagicBoxMain.class);
		}else if(v==ibFunc19||v==tvFunc19Tip){//重力球
			start(GravityBallMain.class);
		}else if(v==ibFunc20||v==tvFunc20Tip){//会员权益
			start(MemberRightsMain.class);
		}else if(v==ibFunc21||v==tvFunc21Tip){//校园圈
			start(SchoolArea.class);
		}
	}
	/**
	 * Every plain entry goes through this helper, so a change in how screens are launched only
	 * needs to be made here. The IntentUtils singleton receives this activity as the context and
	 * the target class.
	 */
	private void start(Class<?> cls) {
		IntentUtils.getInstance().startActivity(this, cls);
	}
}
