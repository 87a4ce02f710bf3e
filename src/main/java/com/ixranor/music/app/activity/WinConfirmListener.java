package com.ixranor.music.app.activity;

import android.content.DialogInterface;

final class WinConfirmListener implements DialogInterface.OnClickListener {

	final LotteryDialog activity;

	WinConfirmListener(LotteryDialog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
