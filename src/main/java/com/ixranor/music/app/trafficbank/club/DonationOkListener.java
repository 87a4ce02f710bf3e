/*
 * Positive-button listener for the donation result dialog: it dismisses the dialog and, only when
 * the server reported success, opens the default share flow.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;

import com.ixranor.utils.ui.UiHelper;

/**
 * 捐赠结果对话框确认事件监听器
 */
final class DonationOkListener implements DialogInterface.OnClickListener {
	/**
	 * Server status captured when the result dialog was built.
	 */
	private final boolean success;
	final DonationTask donationTask;

	DonationOkListener(DonationTask donationTask, boolean status) {
		this.donationTask = donationTask;
		this.success = status;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (success) {
			// The share uses the task's activity as its context and the key SHARE_LLJZ.
			UiHelper.shareDefault(donationTask.activity, "SHARE_LLJZ");
		}
	}
}
