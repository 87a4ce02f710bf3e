/*
 * Dialog button handler that only closes the dialog it belongs to; the stored activity is not read
 * here.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;

/**
 * 取消按钮监听
 * 
 */
final class DismissListener implements DialogInterface.OnClickListener {

	final TrafficExchangeActivity activity;

	DismissListener(TrafficExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
