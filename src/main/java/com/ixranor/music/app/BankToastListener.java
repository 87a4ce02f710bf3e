package com.ixranor.music.app;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.trafficbank.listener.TrafficBankListener;
import com.ixranor.utils.ui.UiHelper;

final class BankToastListener implements TrafficBankListener {
	final NewWebviewActivity activity;

	BankToastListener(NewWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String myResults) {
		if (!StringUtils.isBlank(this.activity.noticeText)) return;
		UiHelper.showTopTitle(this.activity, myResults);
	}
}
