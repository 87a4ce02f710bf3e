/*
 * Logs every key code and event and returns true, which consumes the key, so keys such as back
 * never reach the dialog's default handling, like dismissing it.
 */
package com.ixranor.utils.webview;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class ConfirmKeyListener implements DialogInterface.OnKeyListener {
	
	final ChromeClient host;

	ConfirmKeyListener(ChromeClient dialogHandler) {
		this.host = dialogHandler;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	public final boolean onKey(
		DialogInterface dialog,
		int keyCode,
		KeyEvent event) {

	    Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
	    return true;
	}
}
