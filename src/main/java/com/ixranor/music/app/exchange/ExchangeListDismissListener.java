/*
 * Dialog button handler for ExchangeList that only closes its dialog and leaves the list screen as
 * it was.
 */
package com.ixranor.music.app.exchange;

import android.content.DialogInterface;

final class ExchangeListDismissListener implements DialogInterface.OnClickListener {
	final ExchangeList list;
	
	ExchangeListDismissListener(ExchangeList list){
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
				
		dialog.dismiss();
	}	
}
