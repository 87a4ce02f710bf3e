/*
 * Dialog button handler that closes the dialog and then finishes the ExChangeInfo activity,
 * leaving the exchange form.
 */
package com.ixranor.music.app.exchange;

import android.content.DialogInterface;

final class ExchangeInfoCloseListener implements DialogInterface.OnClickListener {
	final ExChangeInfo info;
	
	ExchangeInfoCloseListener(ExChangeInfo info){
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		info.finish();
	}
	
}
