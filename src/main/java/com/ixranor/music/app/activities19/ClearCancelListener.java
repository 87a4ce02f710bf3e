package com.ixranor.music.app.activities19;

import android.content.DialogInterface;

final class ClearCancelListener implements DialogInterface.OnClickListener {

	final Active19CustomChip chip;

	ClearCancelListener(Active19CustomChip chip) {
		this.chip = chip;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
