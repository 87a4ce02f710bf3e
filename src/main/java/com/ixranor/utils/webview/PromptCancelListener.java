/*
 * A button click listener that cancels the JsPromptResult, so the page's prompt() call returns
 * null, whichever button it is attached to.
 */
package com.ixranor.utils.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class PromptCancelListener implements DialogInterface.OnClickListener {
	
	final ChromeClient host;
	private final JsPromptResult result;

	PromptCancelListener(ChromeClient dialogHandler, JsPromptResult result) {
		this.host = dialogHandler;
		this.result = result;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 * int)
	 */
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
