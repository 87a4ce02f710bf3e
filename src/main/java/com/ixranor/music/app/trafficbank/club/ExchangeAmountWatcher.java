/*
 * Keeps the points field of TrafficExchangeActivity in step with the typed amount: non-empty text
 * shows the reset button, and digits-only text is converted to points.
 */
package com.ixranor.music.app.trafficbank.club;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.util.StringUtils;

/**
 * 流量输入框内容变化的观察者，
 * 按输入的流量自动刷新兑换所需的数值
 */
final class ExchangeAmountWatcher implements TextWatcher {
	final TrafficExchangeActivity activity;

	ExchangeAmountWatcher(TrafficExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (StringUtils.isUsable(s.toString())) {
			activity.resetButton.setVisibility(View.VISIBLE);
			String amountText = s.toString();
			if (TrafficExchangeActivity.isDigitsOnly(amountText)) {
				float amount = Float.valueOf(amountText);
				// The amount is cast to int and then divided by 300, which truncates: 900 gives 3
				// and 299 gives 0.
				int points = (int)amount / 300;
				activity.pointsInput.setText(new StringBuilder(String.valueOf(points)).toString());
			} else {
				// Text containing non-digits is cleared and a toast is shown; clearing the field
				// fires this watcher again with the new text.
				activity.amountInput.getText().clear();
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_err_amount_single), Toast.LENGTH_SHORT).show();
			}
		} else {
			activity.resetButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}

}
