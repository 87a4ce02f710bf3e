package com.ixranor.music.app.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseActivity;

public class ActivityReceive extends BaseActivity implements View.OnClickListener {

	JsonMap award = null;
	private EditText codeInput;
	private TextView titleView;
	private TextView imsdnView;
	private TextView winningDateView;
	TextView statusView;
	private Button codeButton;
	Button claimButton;

	private LinearLayout hiddenLayout;
	private LinearLayout infoLayout;
	private LinearLayout buttonLayout;
	private LinearLayout prizeLayout;

	@Override
	protected final void initData() {
		super.initData();
		codeButton.setOnClickListener(this);
		claimButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		codeInput = (EditText) findViewById(R.id.input_code);
		titleView = (TextView) findViewById(R.id.title_text);
		imsdnView = (TextView) findViewById(R.id.imsdn_text);
		winningDateView = (TextView) findViewById(R.id.win_date_text);
		statusView = (TextView) findViewById(R.id.status_text);
		statusView.setTextColor(Color.RED);

		codeButton = (Button) findViewById(R.id.btn_verify);
		claimButton = (Button) findViewById(R.id.btn_recv);

		hiddenLayout = (LinearLayout) findViewById(R.id.layout_hidden);
		infoLayout = (LinearLayout) findViewById(R.id.layout_info);
		buttonLayout = (LinearLayout) findViewById(R.id.layout_recv);
		prizeLayout = (LinearLayout) findViewById(R.id.prize_info);

		infoLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		hiddenLayout.setVisibility(View.GONE);
		prizeLayout.setVisibility(View.GONE);

		/**
		 * 只显示从前一页得到的奖品信息
		 */
		if (award != null) {
			titleView.setText(award.getString("title"));
			imsdnView.setText(award.getString("imsdn"));
			winningDateView.setText(award.getString("winning_date"));
			statusView.setText(award.getInt("status") == 0 ? "未领取" : "已领取");
			if (award.getInt("status") == 0) {
				claimButton.setVisibility(View.VISIBLE);
			} else {
				claimButton.setVisibility(View.GONE);
			}

			prizeLayout.setVisibility(View.VISIBLE);
			Resources res = getResources();
			String[] prizes = { res.getString(R.string.grand_prize),
					res.getString(R.string.first_prize),
					res.getString(R.string.second_prize),
					res.getString(R.string.third_prize),
					res.getString(R.string.participate),
					res.getString(R.string.weekly_prize) };

			for (int i = 0; i < prizes.length; i++) {
				TextView tv = new TextView(this);
				tv.setText(prizes[i]);
				tv.setTextColor(Color.BLUE);
				tv.setTextSize(15);
				prizeLayout.addView(tv);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == codeButton) { // 输入框校验
			if (StringUtils.isBlank(codeInput.getText().toString())) {
				ToastHelper.showToast(this, "请输入您的领奖码~");
				return;
			}

		} else if (v == claimButton) { // 领取奖品
			new ClaimTask(this).execute("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_receive);

		Intent intent = this.getIntent();
		JsonMap award = null;
		if (intent != null) {
			award = new JsonMap();
			award.put("imsdn", intent.getStringExtra("imsdn"));
			award.put("award_code", intent.getStringExtra("award_code"));
			award.put("status", intent.getStringExtra("status"));
			award.put("winning_date", intent.getStringExtra("winning_date"));
			award.put("title", intent.getStringExtra("title"));
		}
		this.award = award;
		initViews();
		initData();
	}

}
