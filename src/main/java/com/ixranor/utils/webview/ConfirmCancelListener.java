/*
 * A button click listener that cancels the JsResult, so the page's confirm() call returns false,
 * whatever button or which value it is attached to.
 */
package com.ixranor.utils.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	
	final ChromeClient host;
	private final JsResult result;

	ConfirmCancelListener(ChromeClient dialogHandler, JsResult result) {
		this.host = dialogHandler;
		this.result = result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
