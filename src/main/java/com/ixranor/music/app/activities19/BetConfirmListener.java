package com.ixranor.music.app.activities19;

import android.content.DialogInterface;

final class BetConfirmListener implements DialogInterface.OnClickListener {

	final Active19CustomChip chip;

	BetConfirmListener(Active19CustomChip chip) {
		this.chip = chip;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new ChipSubmitTask(chip).execute("");
	}
}
