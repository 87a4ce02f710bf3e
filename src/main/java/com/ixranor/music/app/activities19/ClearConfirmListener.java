package com.ixranor.music.app.activities19;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {

	final Active19CustomChip chip;

	ClearConfirmListener(Active19CustomChip chip) {
		this.chip = chip;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		chip.betStore.clear();
		chip.chipAmounts.clear();
		chip.resetTotalChips();
		chip.refreshCoinsText();
		chip.chipAdapter.notifyDataSetChanged();
	}
}
