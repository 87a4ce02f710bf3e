/*
 * On dialog cancel, dismisses the dialog and posts message 39423 to the handler's target, the same
 * message CancelSendListener sends from a button.
 */
package com.ixranor.utils.ui;

import android.content.DialogInterface;
import android.os.Handler;

final class CancelMessageListener implements DialogInterface.OnCancelListener {
	private final Handler handler;

	/**
	 * Constructor
	 */
	CancelMessageListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		handler.obtainMessage(39423).sendToTarget();
	}

}
