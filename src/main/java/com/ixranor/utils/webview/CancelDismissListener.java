/*
 * When the dialog is cancelled, for example by the back key, this cancels the JsResult, so the
 * page's pending JavaScript dialog call completes with its cancel outcome.
 */
package com.ixranor.utils.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class CancelDismissListener implements DialogInterface.OnCancelListener {

	final ChromeClient host;
	private final JsResult result;

	CancelDismissListener(ChromeClient dialogHandler, JsResult result) {
		this.host = dialogHandler;
		this.result = result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
