/*
 * Key listener for the video dialog. It consumes back and search key-down events so they are
 * handled no further. All other keys and all key-up events return false and pass through.
 */
package cn.domob.ui;

import android.view.KeyEvent;
import android.view.View;

import cn.domob.ads.LogTag;

final class VideoKeyListener implements View.OnKeyListener {
	final DialogContentView player;

	VideoKeyListener(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// swallow the back key
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN) {
			// swallow the search key
			LogTag sTag = DialogContentView.logger;
			result = true;
		}

		return result;
	}
}
