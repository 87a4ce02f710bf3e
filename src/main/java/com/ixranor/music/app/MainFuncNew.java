/*
 * Builds a grid of six colored tiles in two containers under an auto-scrolling ads view, and opens
 * a feature activity when a tile is tapped. onCreate calls initViews before initData; that order
 * matters, because initData attaches listeners to the tiles that initViews creates. onClick reads
 * flags from the current user. The member, lottery and traffic tiles open only when their flag is
 * true and otherwise show a member-only dialog. The club, transform and alliance tiles always
 * open. onPushReceived runs MainFuncNewRunnable on the UI thread.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.memberrights.CooperationAllianceMember;
import com.ixranor.music.app.memberrights.MemberRightsMain;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.trafficbank.club.TrafficBankMainActivity;
import com.ixranor.music.app.widget.AdsView;
import com.ixranor.push.PushListener;
import com.ixranor.utils.ui.DialogUtils;

/**
 * 主功能宫格界面
 */
public class MainFuncNew extends BaseActivity implements View.OnClickListener, PushListener {
	private AdsView adsView;
	private View memberView;
	private View lotteryView;
	private View clubView;
	private View transformView;
	private View gameView;
	private View trafficView;
	private View allianceView;

	@Override
	public final void onPushReceived() {
		// Push callbacks may arrive off the main thread, so the work is posted to the UI thread.
		this.runOnUiThread(new MainFuncNewRunnable(this));
	}

	@Override
	protected final void initData() {
		super.initData();

		// Each tile must already exist here, because initViews creates them and onCreate calls it
		// first.
		memberView.setOnClickListener(this);
		lotteryView.setOnClickListener(this);
		clubView.setOnClickListener(this);
		transformView.setOnClickListener(this);
		trafficView.setOnClickListener(this);
		allianceView.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		adsView = (AdsView) this.findViewById(R.id.main_adsview);
		adsView.startAutoScroll();

		LinearLayout ll_grid_view_0 = (LinearLayout) this
				.findViewById(R.id.ll_main_grid_view_0);
		LinearLayout ll_grid_view_1 = (LinearLayout) this
				.findViewById(R.id.ll_main_grid_view_1);

		// Tiles in the first container are built with side "right" and get a right margin; tiles
		// in the second container use "left" and get a left margin.
		memberView = createTopTile("#3399CC", "",
				R.drawable.txt_main_func_member, "right");

		transformView = createTopTile("#3399CC", "",
				R.drawable.txt_main_func_transform, "right");

		allianceView = createBottomTile("#3399CC", "", R.drawable.txt_main_func_alliance,
				"right");
		ll_grid_view_0.addView(memberView);
		ll_grid_view_0.addView(transformView);
		ll_grid_view_0.addView(allianceView);

		lotteryView = createBottomTile("#3399CC", "",
				R.drawable.txt_main_func_lottery, "left");
		trafficView = createTopTile("#3399CC", "",
				R.drawable.txt_main_func_community, "left");
		clubView = createTopTile("#3399CC", "", R.drawable.txt_main_func_traffic,
				"left");

		// Tiles are stacked in the order they are added, so here the flat lottery tile comes
		// first, above the two square tiles.
		ll_grid_view_1.addView(lotteryView);
		ll_grid_view_1.addView(clubView);
		ll_grid_view_1.addView(trafficView);

	}

	@Override
	public void onClick(View v) {
		// A single Intent is shared by all branches, so extras added in a branch travel with it
		// when the activity starts.
		Intent intent = new Intent();
		Class path = null;
		// The user map is used before any branch runs, so every tap needs a current user.
		JsonMap user = AppData.getCurrentUser();
		boolean isMember = user.getBoolean("isMember");
		if (v == this.memberView) {
			if (isMember) {
				path = MemberRightsMain.class;
			} else {
				DialogUtils.showMemberOnlyDialog(this);
			}
		} else if (v == this.lotteryView) {
			if (isMember) {
				path = MemberLottery.class;
			} else {
				DialogUtils.showMemberOnlyDialog(this);
			}

		} else if (v == this.clubView) {
			path = ClubActivity.class;
		} else if (v == this.gameView) {
			path = MClubGame.class;
			intent.putExtra("page", "7");
		} else if (v == this.trafficView) {
			boolean isUmUser = user.getBoolean("");
			if (isUmUser) {
				intent.putExtra("userid", AppData.userId);
				// A userType of 1 sends imsiNumber as "phonenum"; any other value sends deviceId.
				intent.putExtra("phonenum",
						AppData.userType == 1 ? AppData.imsiNumber
								: AppData.deviceId);
				path = TrafficBankMainActivity.class;
			} else {
				DialogUtils.showMemberOnlyDialog(this);
			}
		} else if (v == this.transformView) {
			path = TransformMember.class;
		} else if (v == this.allianceView) {
			path = CooperationAllianceMember.class;
		}
		// path stays null when access is refused or the view matches no branch, so nothing is
		// started.
		if (path != null) {
			intent.setClass(this, path);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_function_grid_view_new);
		initViews();
		initData();

	}

	/**
	 * 创建方形瓦片
	 * 
	 * @param side
	 *            这个瓦片放置的位置 left/right
	 */
	private RelativeLayout createTopTile(String color, String text, int resId,
			String side) {
		RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.main_function_grid_item, null);
		relativeLayout.setBackgroundColor(Color.parseColor(color));
		int space = getResources().getDimensionPixelOffset(
				R.dimen.main_func_list_item_space);
		// The tile size comes from AppData.appState. For example, with appState 720 and space 10,
		// width is 360, the tile is 350 x 340, and the image is 360/2 + 20 = 200 pixels square.
		int width = AppData.appState / 2;
		LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(
				width - space, width - 2 * space);
		LayoutParams.topMargin = space;
		// Any side other than exactly "left" gets a right margin.
		if (side.equals("left")) {
			LayoutParams.leftMargin = getResources().getDimensionPixelOffset(
					R.dimen.main_func_list_left_space);
		} else {
			LayoutParams.rightMargin = getResources().getDimensionPixelOffset(
					R.dimen.main_func_list_left_space);
		}

		relativeLayout.setLayoutParams(LayoutParams);
		TextView textView = (TextView) relativeLayout
				.findViewById(R.id.txv_content);
		ImageView imageView = (ImageView) relativeLayout
				.findViewById(R.id.photo);
		textView.setText(text);
		imageView.setImageResource(resId);
		android.widget.RelativeLayout.LayoutParams phtoLayoutParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		phtoLayoutParams.width = width / 2 + 20;
		phtoLayoutParams.height = width / 2 + 20;
		imageView.setLayoutParams(phtoLayoutParams);
		return relativeLayout;

	}

	/**
	 * 创建扁平瓦片
	 * 
	 * @param side
	 *            这个瓦片放置的位置 left/right
	 */
	private LinearLayout createBottomTile(String color, String text, int resId,
			String side) {
		// A flat tile is a horizontal row: an image followed by a text label.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(Color.parseColor(color));
		int space = getResources().getDimensionPixelOffset(
				R.dimen.main_func_list_item_space);
		int width = AppData.appState / 2;
		// Half the height of a square tile. With appState 720 and space 10, the tile is 350 x 180
		// and the image size is 360/3 - 10 = 110.
		int height = width / 2;
		LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(
				width - space, height);
		LayoutParams.topMargin = getResources().getDimensionPixelOffset(
				R.dimen.main_func_list_item_space);
		if (side.equals("left")) {
			LayoutParams.leftMargin = getResources().getDimensionPixelOffset(
					R.dimen.main_func_list_left_space);
		} else {
			LayoutParams.rightMargin = getResources().getDimensionPixelOffset(
					R.dimen.main_func_list_left_space);
		}

		linearLayout.setLayoutParams(LayoutParams);
		int size = width / 3 - space;
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(resId);

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				size, size);
		imageParams.gravity = Gravity.CENTER;
		// This margin and the text margins below are raw pixels, not dimension resources.
		imageParams.leftMargin = 5;
		imageView.setLayoutParams(imageParams);

		linearLayout.addView(imageView);

		TextView textView = new TextView(this);
		textView.setTextColor(Color.WHITE);
		// TextView.setTextSize with a single float uses scaled pixels (sp), so the label follows
		// the user's font scale.
		textView.setTextSize(16);
		textView.setText(text);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(10, 10, 0, 10);
		textParams.gravity = Gravity.CENTER;
		textView.setLayoutParams(textParams);
		linearLayout.addView(textView);
		return linearLayout;

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
