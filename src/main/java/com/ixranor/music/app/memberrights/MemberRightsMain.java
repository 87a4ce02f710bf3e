/*
 * Builds the member-rights screen: a sliding-menu activity with a left/right menu, four tab
 * buttons, a content list and a side list. onCreate sets up the sliding menu, inflates the layout,
 * logs an analytics event, starts a PlayTask, finds the views, starts a MemberInfoLoadTask and a
 * TypeAndCouponLoadTask, then calls initData, which selects the first tab. Tab clicks and
 * sliding-menu picks both end in onSlidingMenuSelected. That method recolors the tabs, starts a
 * LoadDataTask with a code for the tab, and, when memberRights has an entry at that index, starts
 * a further load for that entry. initViews must run before initData, since initData attaches
 * listeners to the views initViews finds.
 */
package com.ixranor.music.app.memberrights;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.R;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.app.SlidingMenuBaseActivity;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.music.app.slidingmenu.SlidingMenu;
import com.ixranor.music.app.slidingmenu.SlidingMenuHelper;
import com.ixranor.music.app.slidingmenu.adapter.SlidingMenuListController;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MemberRightsMain extends SlidingMenuBaseActivity implements View.OnClickListener{
	ListView contentList = null;
	ListView sideList = null;
	TypeTabAdapter loader = null;
	LoadingView loadingView = null;
	private Button firstTab;
	private Button secondTab;
	private Button thirdTab;
	private Button fourthTab;
	/**
	 * Index of the current tab, 0 to 3 from the buttons; the sliding menu can also set it through
	 * onSlidingMenuSelected.
	 */
	private int selectedIndex = 0;
	ItemViewAdapter listAdapter = null;
	/**
	 * memberRights is read by tab position in onSlidingMenuSelected, so entry i belongs to tab i.
	 */
	List pageList, memberRights;
	boolean firstLoad = true;
	private SlidingMenu slidingMenu;
	private SlidingMenuHelper slidingMenuHelper2;
	SlidingMenuListController tabController;
	private ImageButton menuButton;
	int pendingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called before setContentView below, because Android only accepts window features before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		slidingMenuHelper2 = new SlidingMenuHelper(this);
		slidingMenuHelper2.init();
		
		// left menu
		tabController = new SlidingMenuListController(this);
		View leftView = tabController.createView();
		attachMenuView(leftView);
		
		slidingMenu = getSlidingMenu();
		slidingMenu.init();
		
		// Reads the screen width in pixels to size the menu offset.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int menuwidth = metrics.widthPixels;
		// The offset is two thirds of the width, using integer division: for 1080 px it is 1080 -
		// 360 = 720, and for 1000 px it is 1000 - 333 = 667.
		slidingMenu.setBehindOffset(menuwidth - menuwidth / 3);
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setShadowResource(R.drawable.slidingmenu_shadow);
		slidingMenu.setFadeDegree(0.0F);
		
		
		setContentView(getLayoutInflater().inflate(R.layout.member_rights_main, null));
		// Logs a Umeng analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "enter_member_rights_list");
		new PlayTask().execute(new Integer[]{Integer.valueOf(148)});
		initViews();
		// The member-info load, the first page load and the first-tab selection inside initData
		// all start here, one after another, without waiting for each other.
		new MemberInfoLoadTask(this).execute(new String[]{""});
		loadNextPage();
		initData();
	}

	// Marks the first load as done.
	static void clearFirstLoad(MemberRightsMain main) {
		main.firstLoad = false;
	}

	/**
	 * Gives each of the three buttons passed in the gray background. Callers pass the three tabs
	 * that are not selected, after giving the selected tab the blue background.
	 */
	private static void resetTabs(Button firstTab, Button secondTab,
			Button thirdTab) {
		firstTab.setBackgroundResource(R.drawable.shape_gray6_solid_corner10);
		secondTab.setBackgroundResource(R.drawable.shape_gray6_solid_corner10);
		thirdTab.setBackgroundResource(R.drawable.shape_gray6_solid_corner10);

	}

	@Override
	public final void loadNextPage() {
		new TypeAndCouponLoadTask(this).execute(new String[]{""});
	}

	@Override
	protected final void initViews() {
		this.contentList = (ListView) findViewById(R.id.content_list);
		this.contentList.setDivider(null);
		this.contentList.setDividerHeight(0);
		this.sideList = (ListView) findViewById(R.id.side_list);
		// With no divider drawable, the 20 px divider height leaves a blank gap between side-list
		// rows, while the content list has none.
		this.sideList.setDivider(null);
		this.sideList.setDividerHeight(20);
		this.firstTab = (Button) findViewById(R.id.btn_commdity);
		this.secondTab = (Button) findViewById(R.id.btn_flow);
		this.thirdTab = (Button) findViewById(R.id.btn_net_charge);
		this.fourthTab = (Button) findViewById(R.id.btn_voice);
		this.menuButton = (ImageButton) findViewById(R.id.btn_sliding_menu);
		this.loadingView = new LoadingView(this, true);
		this.loadingView.setRetryListener(new ReloadClickListener(this));
		// Only contentList gets an adapter here; loader is created but not attached to a list in
		// this method.
		this.listAdapter = new CouponListAdapter(this);
		this.loader = new TypeTabAdapter(this);
		this.contentList.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		// Maps each tab button to index 0 to 3. The menu button only toggles the menu and returns
		// early, so no tab reload happens. Any other view falls through and selects the current
		// index again.
		if (v == firstTab) {
			selectedIndex = 0;
		} else if (v == secondTab) {
			selectedIndex = 1;
		} else if (v == thirdTab) {
			selectedIndex = 2;
		} else if (v == fourthTab) {
			selectedIndex = 3;
		} else if (v == menuButton) {
			toggleMenu();
			return;
		}
		onSlidingMenuSelected(selectedIndex);
		tabController.highlightItem(selectedIndex);
	}
	
	@Override
	public final void onSlidingMenuSelected(int index) {
		selectedIndex = index;
		// Each index gets its own LoadDataTask code: 0 → "10001", 1 → "10002", 2 → "10003", 3 →
		// "10004", 4 → "10005". Index 4 recolors fourthTab with a different drawable.
		if (index == 0) {
			firstTab.setBackgroundResource(R.drawable.shape_blue_solid_corner10);
			resetTabs(secondTab, thirdTab, fourthTab);
			new LoadDataTask(this).execute(new String[] { "10001" });
		} else if (index == 1) {
			secondTab
					.setBackgroundResource(R.drawable.shape_blue_solid_corner10);
			resetTabs(firstTab, thirdTab, fourthTab);
			new LoadDataTask(this).execute(new String[] { "10002" });
		} else if (index == 2) {
			thirdTab.setBackgroundResource(R.drawable.shape_blue_solid_corner10);
			resetTabs(firstTab, secondTab, fourthTab);
			new LoadDataTask(this).execute(new String[] { "10003" });
		} else if (index == 3) {
			fourthTab
					.setBackgroundResource(R.drawable.shape_blue_solid_corner10);
			resetTabs(firstTab, secondTab, thirdTab);
			new LoadDataTask(this).execute(new String[] { "10004" });
		} else if (index == 4) {
			fourthTab
					.setBackgroundResource(R.drawable.shape_blue_solub);
			resetTabs(firstTab, secondTab, thirdTab);
			new LoadDataTask(this).execute(new String[] { "10005" });
		}
		// Skips the extra load when memberRights is not yet loaded or is too short. For example,
		// with three entries, index 3 gets only the tab load.
		if (memberRights != null && memberRights.size() > index) {
			MemberRight right = (MemberRight) memberRights.get(index);
			if (right != null) {
				long id = right.getId();
				// Filtered entries load by their id. Entries titled with the fixed member-rights
				// title load the rights list. Every other entry loads the coupon-detail URL built
				// from its id.
				if (right.isFiltered()) {
					new FilteredRightsLoadTask(this)
							.execute(new String[] { "" + right.getId() });
				} else {
					if (right.getTitle().equals("会员权益")) {
						new RightsListLoadTask(this)
								.execute(new String[] { "" });
					} else {
						String url = ApiUrls.couponDetailUrl(id);
						new TypeAndCouponLoadTask(this)
								.execute(new String[] { url });
					}
				}
			}
		}
	}
		
	@Override
	protected final void initData() {
		UiHelper.showTopTitle(this, getResources().getString(R.string.menu_my_discount));
		// The activity itself is the scroll listener, as declared by its base class.
		this.contentList.setOnScrollListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);
		fourthTab.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		// Simulates a tap on the first tab, so tab 0 is highlighted and its loads start when the
		// screen opens.
		onClick(firstTab);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the items held by the list adapter after the base class has finished its own
		// cleanup.
		releaseItemsDirect(listAdapter);
	}
}
