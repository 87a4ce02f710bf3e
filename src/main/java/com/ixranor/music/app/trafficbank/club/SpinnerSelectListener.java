package com.ixranor.music.app.trafficbank.club;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class SpinnerSelectListener implements OnItemSelectedListener {
	final AccountDataManageActivity activity;

	SpinnerSelectListener(AccountDataManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// 首次选择之外的选择都触发确认按钮
		if (activity.selectCount != 1) {
			// The first tab is clicked on every selection except the one made while selectCount is 1.
			// The count rises only after this check.
			activity.firstTabButton.performClick();
		}
		activity.selectCount++;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
