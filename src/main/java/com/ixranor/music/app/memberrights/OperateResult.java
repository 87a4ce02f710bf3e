/*
 * Shows the result screen after a purchase or operation. The message and buttons shown depend on
 * the "page" and "p_type" intent extras. onCreate finds the views and sets the button listeners
 * first, then reads the extras and picks the message. The back key is ignored unless page is 160.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.utils.ui.UiHelper;

public class OperateResult extends BaseActivity {
	/**
	 * Stays 0 when there is no intent or no page extra; in that case no branch below changes the
	 * message.
	 */
	int resultPage = 0;
	private ImageView iconView;
	private TextView titleView, messageView;
	private Button firstButton, secondButton;
	private int pType = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On every page except 160, back-key events return false without reaching super, so back
		// does not close the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (this.resultPage != 160) {
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operate_result);
		initViews();
		initData();
		// The extras are read after initData, because the listeners do not depend on them.
		Intent intent = getIntent();
		if (intent != null) {
			this.resultPage = intent.getIntExtra("page", 0);
			this.pType = intent.getIntExtra("p_type", 0);
		}
		UiHelper.showTopTitle(this, "高级会员");
		if (this.resultPage == 149) {
			// Page 149 picks a message by p_type 1 to 4. Any other p_type, including the default
			// 0, gets the general purchase message.
			if (this.pType == 1) {
				this.messageView.setText(getResources().getString(
						R.string.buy_yearly_ok_message));
			} else if (this.pType == 2) {
				this.messageView.setText(getResources().getString(
						R.string.buy_halfyearly_ok_message));
			} else if (this.pType == 3) {
				this.messageView.setText(getResources().getString(
						R.string.buy_monthly_ok_message));
			} else if (this.pType == 4) {
				this.messageView.setText(getResources().getString(
						R.string.buy_weekly_ok_message));
			} else {
				this.messageView.setText(getResources().getString(
						R.string.buy_ok_message));
			}
		} else if (this.resultPage == 151) {
			this.messageView.setText(getResources().getString(
					R.string.buy_net_member_ok_message));
			// Only pages 151 and 150 show the second button.
			this.secondButton.setVisibility(View.VISIBLE);
		} else if (this.resultPage == 150) {
			this.messageView.setText(getResources().getString(
					R.string.buy_music_member_ok_message));
			this.secondButton.setVisibility(View.VISIBLE);
		} else if (this.resultPage == 160) {
			// For page 160, the message text is passed to UiHelper.highlightPhoneNumber, which
			// applies it to messageView.
			UiHelper.highlightPhoneNumber(this,
					this.messageView, getResources().getString(
							R.string.youxiaodongjieyuedu));

		}

	}

	@Override
	protected final void initViews() {
		this.iconView = (ImageView) findViewById(R.id.img_icon);
		this.titleView = (TextView) findViewById(2131231672);
		this.messageView = (TextView) findViewById(R.id.txt_message);
		this.firstButton = (Button) findViewById(R.id.btn_ok);
		this.secondButton = (Button) findViewById(R.id.btn_help);
	}

	@Override
	protected final void initData() {
		super.initData();
		this.firstButton.setOnClickListener(new OperateResultCloseListener(
				this));
		this.secondButton.setOnClickListener(new OperateResultHelpListener(this));
	}
}
