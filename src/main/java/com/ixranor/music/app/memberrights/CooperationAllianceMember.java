/*
 * Shows alliance entries in a grid under two tabs, with a sliding menu on the right. onCreate
 * builds the menu, sets the layout, finds the views, attaches the listeners, highlights the first
 * tab and starts AllianceInfoTask. The tab buttons and menu selections share pageIndex and call
 * loadNextPage, which runs an AllianceListTask. Tapping a grid entry opens
 * DownloadManageWebActivity with fields taken from that entry's JsonMap.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.DownloadManageWebActivity;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.app.SlidingMenuBaseActivity;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.app.slidingmenu.SlidingMenu;
import com.ixranor.music.app.slidingmenu.SlidingMenuHelper;
import com.ixranor.music.app.slidingmenu.adapter.SlidingMenuListController;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

public class CooperationAllianceMember extends SlidingMenuBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SlidingMenu slidingMenu;
	private SlidingMenuHelper slidingMenuController;

	List items;

	Button tabButtonFirst = null;
	Button tabButtonSecond = null;
	

	GridView gridView = null;
	AllianceAdapter pageHolder = null;

	LoadingDialog dialog = null; // 数据加载过程显示类

	SlidingMenuListController menuAdapter; // 侧边栏Item适配器

	int pageIndex = 1; // 针对首页的Tab引入Page,第一个为1，第二个引入为2

	private ImageButton menuButton;

	/**
	 * These helpers keep the created dialog in the dialog field so that hideLoading releases the
	 * same instance that showLoading made.
	 */
	static void showLoading(CooperationAllianceMember member) {
		member.dialog = UiHelper.createPlayer(member);
	}

	static void hideLoading(CooperationAllianceMember member) {
		UiHelper.releasePlayer(member.dialog);
	}

	/**
	 * Both tabs use the same on/off drawables. Passing false for both removes the highlight from
	 * both tabs.
	 */
	private void updateTabs(boolean left, boolean right) {
		tabButtonFirst
				.setBackgroundResource(left ? R.drawable.bullettin_left_on
						: R.drawable.bullettin_left_off);
		tabButtonSecond
				.setBackgroundResource(right ? R.drawable.bullettin_left_on
						: R.drawable.bullettin_left_off);
	}

	/**
	 * 这个是两个tab共用的方法
	 */
	@Override
	public final void loadNextPage() {

		AllianceListTask task = new AllianceListTask(this);
		task.execute();
	}

	@Override
	public final void onSlidingMenuSelected(int willBeNext) {

		// Menu positions 0 and 1 match the two tabs; any other position leaves neither tab
		// highlighted.
		if (willBeNext == 0) {
			updateTabs(true, false);
		} else {
			if (willBeNext == 1) {
				updateTabs(false, true);
			} else {
				updateTabs(false, false);
			}

		}
		// pageIndex is the menu position plus one. For example, selecting position 1 while on page
		// 1 sets pageIndex to 2 and loads it. Selecting the same position again loads nothing.
		if (pageIndex != willBeNext + 1) {
			pageIndex=willBeNext+1;
			this.loadNextPage();
		}

	}

	@Override
	protected final void initData() {
		super.initData();
		// initData relies on initViews having run first, because these listeners go on views found
		// there.
		gridView.setOnItemClickListener(this);
		tabButtonFirst.setOnClickListener(this);
		tabButtonSecond.setOnClickListener(this);
		menuButton.setOnClickListener(this);

	}

	@Override
	protected final void initViews() {
		UiHelper.showTopTitle(this, this.getResources().getString(
				R.string.joint_alliance));

		gridView = (GridView) findViewById(R.id.holderView);
		tabButtonFirst = (Button) findViewById(R.id.tabFirst);
		tabButtonSecond = (Button) findViewById(R.id.tabSecond);
		menuButton = (ImageButton) findViewById(R.id.menuButton);

	}

	@Override
	public void onClick(View v) {
		if (v.equals(tabButtonFirst)) {

			// The first tab only reloads when it is not already current, while the second tab
			// always reloads. Both tabs start a LoadDataTask on every tap.
			if (pageIndex != 1) {
				updateTabs(true, false);
				pageIndex=1;
				this.loadNextPage();
			}
			menuAdapter.highlightItem(0);
			new LoadDataTask(this).execute("30003");
		} else if (v.equals(tabButtonSecond)) {
			updateTabs(false, true);
			pageIndex=2;
			this.loadNextPage();
			menuAdapter.highlightItem(1);
			new LoadDataTask(this).execute("30004");
		} else if (v.equals(menuButton)) {
			slidingMenu.toggle();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		slidingMenuController = new SlidingMenuHelper(this);
		slidingMenuController.init();
		setContentView(getLayoutInflater().inflate(
				R.layout.alliance_member_layout, null));// 设置contentView

		menuAdapter = new SlidingMenuListController(this);
		View listView = menuAdapter.createView();// 初始化侧边栏的Layout信息
		attachMenuView(listView);// 绑定侧边栏Layout信息

		// 设置侧边栏 Begin
		slidingMenu = getSlidingMenu();
		slidingMenu.showContent();
		
		// The behind offset is the width minus a third. On a 1080-pixel screen that is 1080 - 360
		// = 720.
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
		slidingMenu.setBehindOffset(screenWidth - screenWidth/3);
		
 		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setShadowDrawable(R.drawable.frame_shadow);

		slidingMenu.setFadeDegree(0.0f);
		// 设置侧边栏 End

		initViews();
		initData();
		// The first tab is highlighted to match the initial pageIndex of 1.
		updateTabs(true, false);

		AllianceInfoTask task = new AllianceInfoTask(this);
		task.execute();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		JsonMap item = (JsonMap) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, DownloadManageWebActivity.class);
		intent.putExtra("appId", item.getString("id"));
		intent.putExtra("url", item.getString("active_url"));
		intent.putExtra("share_content", item.getString("share_content"));
		intent.putExtra("appName", item.getString("appName"));
		intent.putExtra("appDownUrl", item.getString("appDownUrl"));
		// fileName is the text after the last '/' of appDownUrl; with no '/', it is the whole
		// string.
		intent.putExtra("fileName", item.getString("appDownUrl").substring(item.getString("appDownUrl").lastIndexOf('/') + 1));
		startActivity(intent);
	}

}
