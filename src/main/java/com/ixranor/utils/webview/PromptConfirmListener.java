/*
 * A button click listener that confirms the JsPromptResult with the EditText's text, so the page's
 * prompt() call returns that string. The text is read at click time, so whatever the user typed up
 * to then is sent.
 */
package com.ixranor.utils.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class PromptConfirmListener implements DialogInterface.OnClickListener {
	
	final ChromeClient host;
	private final EditText input;
	private final JsPromptResult result;

	PromptConfirmListener(ChromeClient dialogHandler, JsPromptResult result, EditText input) {
		this.host = dialogHandler;
		this.result = result;
		this.input = input;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 * int)
	 */
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm(input.getText().toString());
	}
}
