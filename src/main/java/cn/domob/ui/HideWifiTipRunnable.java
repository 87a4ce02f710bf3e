/*
 * Hides the WiFi tip with INVISIBLE, which keeps its space in the row; createWifiTip posts this
 * after 3000 ms.
 */
package cn.domob.ui;

import android.view.View;
import android.widget.TextView;

final class HideWifiTipRunnable implements Runnable {
	final TextView tipView;
	final VideoControls owner;

	HideWifiTipRunnable(VideoControls videoControls, TextView textView) {
		owner = videoControls;
		tipView = textView;
	}

	@Override
	public final void run() {
		tipView.setVisibility(View.INVISIBLE);
	}
}
