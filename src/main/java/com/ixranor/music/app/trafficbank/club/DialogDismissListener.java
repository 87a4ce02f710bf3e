/*
 * Dialog button listener that only dismisses the dialog it is attached to, leaving
 * TrafficDonateActivity state untouched.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;

/**
 * 对话框取消按钮点击事件监听器
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	final TrafficDonateActivity activity;

	DialogDismissListener(TrafficDonateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
