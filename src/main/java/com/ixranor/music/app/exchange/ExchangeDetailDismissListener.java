/*
 * Dialog button handler that only closes the dialog it belongs to, leaving the ExchangeDetail
 * screen open.
 */
package com.ixranor.music.app.exchange;

import android.content.DialogInterface;

final class ExchangeDetailDismissListener implements DialogInterface.OnClickListener {
	
	final ExchangeDetail detail;
	
	ExchangeDetailDismissListener(ExchangeDetail detail){
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
}
