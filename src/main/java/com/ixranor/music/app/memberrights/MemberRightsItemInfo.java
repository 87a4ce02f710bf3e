/*
 * Detail screen for one member right passed as a serialized Coupon. onCreate binds the coupon's
 * image, title, description, points, date and rating to views. On the exchange tap, the AppData
 * membership flags decide the path. Members with a stored number post message 1 to RefreshHandler
 * directly, other members go through the profile-incomplete dialog with that handler, and
 * non-members are prompted to join.
 */
package com.ixranor.music.app.memberrights;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixranor.data.AppData;
import com.ixranor.music.app.memberrights.model.Coupon;
import com.ixranor.utils.ui.DialogUtils;
import com.ixranor.utils.ui.ImageLoaderHelper;
import com.ixranor.utils.ui.UiHelper;

/**
 * 会员权益详情
 */
public class MemberRightsItemInfo extends Activity implements View.OnClickListener {

	/** 会员权益Item */
	Coupon item;

	/** 图标 */
	private ImageView iconView;

	/** 名称 */
	private TextView nameView;

	/** 简介 */
	private TextView descView;

	private TextView pointsView;

	private TextView dateView;

	/** 评级 */
	private RatingBar ratingBar;

	/** 兑换按钮 */
	private Button exchangeButton;

	com.ixranor.music.app.player.custom.LoadingDialog progressDialog;

	/** 初始化页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903233);

		// Callers must put the Coupon under exactly this key, since every later binding reads from
		// item.
		this.item = ((Coupon) getIntent()
				.getSerializableExtra("MemberRigts_Item"));

		this.iconView = ((ImageView) findViewById(2131230760));
		this.nameView = ((TextView) findViewById(2131231477));
		this.descView = ((TextView) findViewById(2131231312));
		this.pointsView = ((TextView) findViewById(2131231479));
		this.dateView = ((TextView) findViewById(2131231480));
		this.exchangeButton = ((Button) findViewById(2131231481));
		this.ratingBar = ((RatingBar) findViewById(2131231478));

		UiHelper.showTopTitle(this, getResources().getString(2131362141));

		ImageLoaderHelper.getImageLoader(this)
				.displayImage(this.item.getImageUrl(), this.iconView,
						ImageLoaderHelper.simpleOptions());
		this.nameView.setText(this.item.getTitle());
		this.descView.setText(this.item.getDescription());
		this.pointsView.setText(this.item.getPoints());
		this.dateView.setText(this.item.getDate());
		// The rating is stored as text and parsed as a float, so non-numeric text throws
		// NumberFormatException.
		this.ratingBar.setRating(Float.parseFloat(this.item.getRating()));
		this.exchangeButton.setOnClickListener(this);
	}

	/** 发送兑换请求 */
	@Override
	public void onClick(View v) {
		// Either the recharge flag or the music-user flag counts as membership.
		if ((AppData.rechargeFlag) || (AppData.musicUser)) {
			Handler callback = new RefreshHandler(this);

			// Message 1 is posted at once only for userType 1 with a non-empty stored number.
			// Everyone else sees the profile-incomplete dialog, which gets the same handler.
			if ((AppData.userType == 1) && AppData.imsiNumber != null
					&& !"".equals(AppData.imsiNumber)) {
				callback.obtainMessage(1).sendToTarget();
			} else {
				DialogUtils.showProfileIncompleteDialog(this, callback);
			}

		} else {
			// The positive button goes to MemberTypeClickListener, and the null listener on "取消"
			// only closes the dialog.
			new AlertDialog.Builder(this)
					.setIcon(17301543)
					.setTitle("温馨提示")
					.setMessage("您还不是我们的会员，马上成为我们的会员领取您的奖励吧。")
					.setPositiveButton("马上成为会员",
							new MemberTypeClickListener(this))
					.setNegativeButton("取消", null).create().show();
		}
	}
}
