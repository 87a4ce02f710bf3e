/*
 * OK button of the scan result dialog. It closes the dialog, sets result code 1 on the scan
 * activity reached through the handler, and finishes that activity.
 */
package com.ixranor.music.app.player;

import android.content.DialogInterface;
import android.content.Intent;

final class ScanResultOkListener implements DialogInterface.OnClickListener {
	final ScanMusicHandler handler;
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
		dialoginterface.dismiss();
		Intent intent = new Intent(handler.activity, ListMainActivity.class);
		handler.activity.setResult(1, intent);
		handler.activity.finish();
	}
	ScanResultOkListener(ScanMusicHandler handler) {
		this.handler = handler;
	}
}
