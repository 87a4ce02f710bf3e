/*
 * Click handler that leaves the web view screen: it starts MainGroup with the web view activity as
 * context, then finishes that activity so it leaves the back stack.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.view.View;

final class BackToMainListener implements
		android.view.View.OnClickListener {

	final BaseWebview webview;

	BackToMainListener(BaseWebview webview) {
		this.webview = webview;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(webview, MainGroup.class);
		webview.startActivity(intent);
		webview.finish();
	}

}
