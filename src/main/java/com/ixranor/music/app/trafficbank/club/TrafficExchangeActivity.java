/*
 * Checks a traffic amount and a points entry, then starts an exchange against the shared traffic
 * balance, choosing the path by user type. onCreate wires three buttons and an amount watcher to
 * this activity and starts FlowQueryTask. It also shows AppState.flowTotal, plus the IMSI for a
 * type 1 user who has one. onClick clears both inputs, runs the exchange checks, or opens the
 * exchange screen, which is looked up by class name.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.music.app.BaseActivity;
import com.ixranor.data.AppData;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.util.StringUtils;
import com.ixranor.utils.ui.DialogUtils;

import java.util.regex.Pattern;

public class TrafficExchangeActivity extends BaseActivity implements
		View.OnClickListener {
	TextView totalText;
	TextView labelText;
	EditText amountInput;
	EditText pointsInput;
	Button resetButton;
	private Button exchangeButton;
	private Button openExchangeButton;
	private TextView balanceText;

	/**
	 * Matches the whole string against [0-9]*, so an empty string also returns true.
	 */
	static boolean isDigitsOnly(String str) {
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}

	@Override
	public void onClick(View view) {
		if (view == resetButton) {
			amountInput.setText("");
			pointsInput.setText("");
		} else if (view == exchangeButton) {
			// The checks run in this order and each one stops at its own toast: blank input, more
			// than eight characters, zero, more than AppState.flowTotal, then not a multiple of
			// 300.
			String amountStr = amountInput.getText().toString();
			if (StringUtils.isBlankOrNull(amountStr)) {
				Toast.makeText(
						this,
						getResources().getString(
								2131362199),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// With at most eight characters a digit-only entry is at most 99,999,999, which fits
			// in an int for the parseInt below.
			if (amountStr.length() < 0 || amountStr.length() > 8) {
				Toast.makeText(this, "数值过大无法兑换", Toast.LENGTH_SHORT).show();
				return;
			}
			int amountNumber = Integer.parseInt(amountStr);
			if (amountNumber == 0) {
				Toast.makeText(
						this,
						getResources().getString(
								2131362199),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (amountNumber > AppState.flowTotal) {
				Toast.makeText(
						this,
						getResources().getString(
								2131362200),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: 600 passes, while 450 is rejected because 450 % 300 is 150.
			if (amountNumber % 300 != 0) {
				Toast.makeText(
						this,
						getResources().getString(
								2131362201),
						Toast.LENGTH_SHORT).show();
				return;
			}
			int score = Integer.valueOf(pointsInput.getText().toString())
					.intValue();
			// Only a type 2 user with a non-empty device id reaches the confirmation dialog below.
			// A type 1 user with a non-empty IMSI starts ExchangeTask at once, and everyone else
			// gets the cannot-read-number dialog.
			if (AppData.userType != 2
					|| AppData.deviceId == null
					|| "".equals(AppData.deviceId)) {
				if (AppData.userType != 1
						|| AppData.imsiNumber == null
						|| "".equals(AppData.imsiNumber)) {
					DialogUtils.showMessageDialog(getParent(), "无法读取您的号码,请联系客服");
					return;
				} else {
					ExchangeTask exchangeTask = new ExchangeTask(this,
							getParent(), amountNumber, score);
					exchangeTask.execute(new String[] { "" });
				}
					return;
			}
			// The dialog is built on getParent(). OK hands the amount and score to
			// ExchangeConfirmListener, and Cancel hands this activity to DismissListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("温馨提示").setMessage("此操作需要调用你的个人号码");
			builder.setPositiveButton(
					getParent().getResources().getString(android.R.string.ok),
					new ExchangeConfirmListener(TrafficExchangeActivity.this,
							amountNumber, score));
			builder.setNegativeButton(
					getParent().getResources()
							.getString(android.R.string.cancel),
					new DismissListener(TrafficExchangeActivity.this));
			builder.create().show();
			return;
		} else if (view == openExchangeButton) {
			try {
				// The exchange screen is resolved by name at run time. If the class is absent the
				// exception is only printed and nothing opens.
				Class<?> clazz = Class
						.forName("com.ixranor.music.app.exchange.ExchangeMain");
				Intent intent = new Intent();
				intent.setFlags(0x400000);
				intent.setClass(TrafficExchangeActivity.this, clazz);
				startActivity(intent);
			} catch (ClassNotFoundException exp) {
				exp.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903139);
		balanceText = (TextView) findViewById(2131231013);
		this.totalText = ((TextView) findViewById(2131231130));
		this.labelText = ((TextView) findViewById(2131231131));
		this.amountInput = ((EditText) findViewById(2131231132));
		this.pointsInput = ((EditText) findViewById(2131231134));
		this.resetButton = ((Button) findViewById(2131231133));
		this.exchangeButton = ((Button) findViewById(2131231135));
		this.openExchangeButton = ((Button) findViewById(2131231136));
		this.resetButton.setOnClickListener(this);
		this.exchangeButton.setOnClickListener(this);
		this.openExchangeButton.setOnClickListener(this);

		this.amountInput
				.addTextChangedListener(new ExchangeAmountWatcher(this));
		FlowQueryTask fQueryTask = new FlowQueryTask(
				TrafficExchangeActivity.this);
		fQueryTask.execute(new String[] { "" });

		if (AppData.userType == 1 && AppData.imsiNumber != null
				&& !"".equals(AppData.imsiNumber)) {
			this.balanceText.setText(AppData.imsiNumber);
		}
		// Shows whatever AppState.flowTotal holds when onCreate reaches this line, followed by
		// "M".
		this.totalText.setText(AppState.flowTotal + "M");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
