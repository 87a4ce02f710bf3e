/*
 * Watches the target-number field on RequestDonateActivity and shows its clear button only while
 * the text passes StringUtils.isUsable; the before and after callbacks do nothing.
 */
package com.ixranor.music.app.trafficbank.club;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixranor.music.app.trafficbank.util.StringUtils;

/**
 * 捐赠号码输入框输入状态监听
 */
final class DonateInputWatcher implements TextWatcher {
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checked on every change, so visibility follows the whole current text rather than the
		// single edit that caused it.
		if (StringUtils.isUsable(s.toString())) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
	}

	DonateInputWatcher(RequestDonateActivity activity) {
		this.activity = activity;
	}

	final RequestDonateActivity activity;
}
