/*
 * A tabbed screen that switches between a recommendation view and a scroll view. The
 * recommendation view is recommendLayout plus listView; the scroll view holds the same 28 category
 * tiles as ClassMain. Those tiles open ClassDetailFlipper or toggle panel pairs exactly as
 * ClassMain does. tabOne, tabTwo and tabThree set sourceType and rerun loadData, which starts a
 * fresh DataLoadTask. onCreate must call initViews before initData, because initData registers
 * listeners on the fields that initViews fills. onResume calls loadData again each time the screen
 * returns.
 */
package com.ixranor.music.app.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.ixranor.component.view.LoadingView;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;

import java.util.HashMap;

public class TianYiMain extends BaseActivity implements View.OnClickListener{
	private Button backButton = null; 
	private Button closeButton = null;
	private Button titleButton = null;
	private RadioButton tabOne = null;
	private RadioButton tabTwo = null;
	private RadioButton tabThree = null;
	private ImageButton imageButton = null;
	private RadioButton tab3G = null;
	private RadioButton tabRecommend = null;
    LoadingView loadingView = null;
    ListView listView = null;
	ItemAdapter adapter = null;
	private LinearLayout item1, item2, item3, item4, item5, item6, item7, item8, item9, item10, 
						item11, item12, item13, item14, item15, item16, item17, item18, item19, 
						item20, item21, item22, item23, item24, item25, item26, item27, item28;
	/**
	 * Set to 1, 2 or 3 by tabOne, tabTwo or tabThree just before loadData runs; it starts at 2,
	 * matching tabTwo.
	 */
	private int sourceType = 2;
	/**
	 * 1 means the 3G tab is active and 2 means the recommendation tab; the start value 2 matches
	 * what onCreate displays.
	 */
	private int tabState = 2;
	private LinearLayout recommendLayout = null;
	private ScrollView scrollView = null;
	private HashMap cacheMap = null;

	/**
	 * Starts ClassDetailFlipper with the tile's number as the int extra "state", the same contract
	 * ClassMain uses.
	 */
	private void openDetail(int state){
    	Intent intent = new Intent(TianYiMain.this, ClassDetailFlipper.class);
    	intent.putExtra("state", state);
    	startActivity(intent);
    } 
	
	private static void showPanel(LinearLayout vi, LinearLayout vj){
		// Like ClassMain's copy, this does nothing when vi is already shown.
		if(!vi.isShown()){
			vi.setVisibility(LinearLayout.VISIBLE);
			vj.setVisibility(LinearLayout.GONE);
		}
	}
	
	/**
	 * Each flag independently picks the selected or unselected drawable; callers always pass
	 * opposite values, so exactly one of the two tabs looks selected.
	 */
	private void setTabIcons(boolean is3G, boolean isRecommend) {
		tab3G.setBackgroundResource(is3G ? R.drawable.tab_selected : R.drawable.tab_unselected);
		tabRecommend.setBackgroundResource(isRecommend ? R.drawable.tab_selected : R.drawable.tab_unselected);
	}
	
	/**
	 * Reverses showPanel unconditionally, hiding vi and showing vj.
	 */
	private static void switchPanel(LinearLayout vi, LinearLayout vj){
		vi.setVisibility(LinearLayout.GONE);
		vj.setVisibility(LinearLayout.VISIBLE);
	}
	
	/**
	 * Shows recommendLayout and listView and hides scrollView, the inverse of the 3G branch in
	 * onClick. The ScrollView and ListView constants are the inherited View visibility values.
	 */
	private void showRecommend() {
		titleButton.setText("\u7cbe\u54c1\u63a8\u8350");
		recommendLayout.setVisibility(ScrollView.VISIBLE);
    	listView.setVisibility(ListView.VISIBLE);
    	scrollView.setVisibility(ScrollView.GONE);
	}
	
	/**
	 * A new DataLoadTask is created on each call and given this activity plus a single empty
	 * string.
	 */
	public final void loadData() {
		DataLoadTask task = new DataLoadTask(this);
		task.execute(new String[]{""});
	}
	
	@Override
	protected final void initData() {
		// The superclass setup runs before any listeners are attached here; the 28 tiles are wired
		// separately in initViews.
		super.initData();
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		tabOne.setOnClickListener(this);
		tabTwo.setOnClickListener(this);
		tabThree.setOnClickListener(this);
		tab3G.setOnClickListener(this);
		tabRecommend.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		// At startup tabState is already 2, so this call fails the tabState != 2 guard and changes
		// nothing. onCreate therefore applies the recommendation view and tab icons itself.
		onClick(tabRecommend);		//默认选择“精品推荐”
	}
	
	@Override
	protected final void initViews() {
		backButton = (Button) findViewById(R.id.back_btn);
		closeButton = (Button) findViewById(R.id.close_btn);
		titleButton = (Button) findViewById(R.id.logo_btn);
		tabOne = (RadioButton) findViewById(R.id.tab_one);
		tabTwo = (RadioButton) findViewById(R.id.tab_two);
		tabThree = (RadioButton) findViewById(R.id.tab_three);
		tab3G = (RadioButton) findViewById(R.id.tab_4);
		tabRecommend = (RadioButton) findViewById(R.id.tab_5);
		imageButton = (ImageButton) findViewById(R.id.next_btn);
		recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
		scrollView = (ScrollView) findViewById(R.id.scroll_tianyi_main);
		// LoadingView is constructed in code rather than looked up in the layout; its retry action
		// is a MainClickListener bound to this activity.
		loadingView = new LoadingView(this);
    	listView = (ListView)findViewById(R.id.list);
 		loadingView.setRetryListener(new MainClickListener(this));
 		
 		// cacheMap is allocated here, so initViews must run before onDestroy can hand it to
 		// MusicApp.clearMap.
 		cacheMap = new HashMap<>(16);
 		item1 = (LinearLayout) findViewById(R.id.classmain_liulang_music);
		item2 = (LinearLayout) findViewById(R.id.classmain_classical_music);
		item3 = (LinearLayout) findViewById(R.id.classmain_rock_music);
		item4 = (LinearLayout) findViewById(R.id.classmain_asian_music);
		item5 = (LinearLayout) findViewById(R.id.classmain_sn);
		item6 = (LinearLayout) findViewById(R.id.classmain_rb);
		item7 = (LinearLayout) findViewById(R.id.classmain_global);
		item8 = (LinearLayout) findViewById(R.id.classmain_mainland);
		item9 = (LinearLayout) findViewById(R.id.classmain_hongkongtaiwan);
		item10 = (LinearLayout) findViewById(R.id.classmain_channel_rb);
		item11 = (LinearLayout) findViewById(R.id.classmain_channel_dyg);
		item12 = (LinearLayout) findViewById(R.id.classmain_channel_xy);
		item13 = (LinearLayout) findViewById(R.id.classmain_channel_uk);
		item14 = (LinearLayout) findViewById(R.id.classmain_channel_of);
		item15 = (LinearLayout) findViewById(R.id.classmain_channel_ea);
		item16 = (LinearLayout) findViewById(R.id.classmain_channel_binli);
		item17 = (LinearLayout) findViewById(R.id.classmain_channel_gs);
		item18 = (LinearLayout) findViewById(R.id.classmain_channel_mbc);
		item19 = (LinearLayout) findViewById(R.id.classmain_channel_cctv);
		item20 = (LinearLayout) findViewById(R.id.classmain_channel_fc);
		item21 = (LinearLayout) findViewById(R.id.classmain_channel_dyhy);
		item22 = (LinearLayout) findViewById(R.id.classmain_channel_xshy);
		item23 = (LinearLayout) findViewById(R.id.classmain_channel_cy);
		item24 = (LinearLayout) findViewById(R.id.classmain_channel_classc);
		item25 = (LinearLayout) findViewById(R.id.classmain_channel_piano);
		item26 = (LinearLayout) findViewById(R.id.classmain_channel_training);
		item27 = (LinearLayout) findViewById(R.id.classmain_channel_classic);
		item28 = (LinearLayout) findViewById(R.id.classmain_channel_baroque);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
		item7.setOnClickListener(this);
		item8.setOnClickListener(this);
		item9.setOnClickListener(this);
		item10.setOnClickListener(this);
		item11.setOnClickListener(this);
		item12.setOnClickListener(this);
		item13.setOnClickListener(this);
		item14.setOnClickListener(this);
		item15.setOnClickListener(this);
		item16.setOnClickListener(this);
		item17.setOnClickListener(this);
		item18.setOnClickListener(this);
		item19.setOnClickListener(this);
		item20.setOnClickListener(this);
		item21.setOnClickListener(this);
		item22.setOnClickListener(this);
		item23.setOnClickListener(this);
		item24.setOnClickListener(this);
		item25.setOnClickListener(this);
		item26.setOnClickListener(this);
		item27.setOnClickListener(this);
		item28.setOnClickListener(this);
		ActivityStack.addActivity(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes the back key on ACTION_DOWN and finishes directly, bypassing default back
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {  
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
               finish();
               return true;
            }  
       }  
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Back and close behave identically: each finishes the activity and returns before any tab
		// or tile check.
		if (v.equals(backButton)) {
			finish();
			return;
		}
		if (v.equals(closeButton)) {
			finish();
			return;
		}
		
		if (v.equals(tabOne)) {
			sourceType = 1;
			loadData();
		} else if (v.equals(tabTwo)) {
			sourceType = 2;
			loadData();
		} else if (v.equals(tabThree)) {
			sourceType = 3;
			loadData();
		} else if (v.equals(tab3G)) {
			// Guarded by tabState, so tapping the already active 3G tab does not reapply the title
			// and visibility changes.
			if (tabState != 1) {
				setTabIcons(true, false);
				tabState = 1;
				titleButton.setText("3G\u8bb2\u5802");
				recommendLayout.setVisibility(ScrollView.GONE);
		    	listView.setVisibility(ListView.GONE);
		    	scrollView.setVisibility(ScrollView.VISIBLE);
			}
		} else if (v.equals(tabRecommend)) {	//精品推荐
			// The same guard makes a repeat tap on the recommendation tab a no-op; the view switch
			// is delegated to showRecommend.
			if (tabState != 2) {
				setTabIcons(false, true);
				tabState = 2;
				showRecommend();
			}
		} else if (v.equals(imageButton)) {
			// the next button has no action on this screen
		} else if(v == item11){
			// From here down the tile routing matches ClassMain.onClick: the same tiles open the
			// same state numbers, and the same three panel pairs toggle.
			openDetail(5);
		}else if(v == item17){
			openDetail(2);
		}else if(v == item22 || v == item21){
			openDetail(10);
		}else if(v == item2){
			openDetail(6);
		}else if(v == item15){
			openDetail(4);
		}else if(v == item14){
			openDetail(3);
		}else if(v == item20){
			openDetail(7);
		}else if(v == item4){
			openDetail(9);
		}else if(v == item9){
			openDetail(1);
		}else if(v == item6){
			openDetail(11);
		}else if(v == item23){
			openDetail(8);
		}else if(v == item24){
			openDetail(14);
		}else if(v == item25){
			openDetail(15);
		}else if(v == item27){
			openDetail(17);
		}else if(v == item28){
			openDetail(18);
		}else if(v == item26){
			openDetail(19);
		}else if(v == item16 || v == item18){
			showPanel(item19, item18);
		}else if(v == item19){
			switchPanel(item19, item18);
		}else if(v == item10 || v == item12){
			showPanel(item13, item12);
		}else if(v == item13){
			switchPanel(item13, item12);
		}else if(v == item5 || v == item7){
			showPanel(item8, item7);
		}else if(v == item8){
			switchPanel(item8,item7);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianyimain);
		initViews();
		// initData must follow initViews because it dereferences the buttons and tabs found there.
		// showRecommend and setTabIcons then run explicitly, since initData's
		// onClick(tabRecommend) is skipped while tabState is 2.
		initData();
		showRecommend();
		setTabIcons(false, true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter goes to the inherited releaseItems before the loading view and cache map are
		// cleared.
		releaseItems(adapter);
		loadingView = null;
		MusicApp.clearMap(cacheMap);
		item23 = null;
        item11 = null;
        item21 = null;
        item17 = null;
        item16 = null;
        item18 = null;
        item19 = null;
        item27 = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lifecycle runs onCreate then onResume, so this is also where the first data load
		// starts; each later return to the screen reloads again.
		loadData();
	}

}
