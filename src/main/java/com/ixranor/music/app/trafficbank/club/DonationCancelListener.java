/*
 * Negative-button listener for the result dialog built by DonationTask; it only dismisses the
 * dialog, with no change to balances or sharing.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;

/**
 * 对话框取消按钮点击事件监听器
 */
final class DonationCancelListener implements DialogInterface.OnClickListener {
	final DonationTask donationTask;

	DonationCancelListener(DonationTask donationTask) {
		this.donationTask = donationTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
