/*
 * Puts the prepared remaining-time text in the tip view and makes the view visible if it is
 * hidden. updateTip posts this from the timer thread, so the view changes on the handler thread.
 */
package cn.domob.ui;

import android.text.SpannableStringBuilder;
import android.view.View;

final class ShowTipRunnable implements Runnable {
	final SpannableStringBuilder tipText;
	final VideoControls owner;

	ShowTipRunnable(VideoControls videoControls,
			SpannableStringBuilder text) {
		owner = videoControls;
		tipText = text;
	}

	@Override
	public final void run() {
		owner.tipView.setText(tipText);
		if (owner.tipView.getVisibility() != View.VISIBLE) {
			// tip not showing now, show them
			owner.tipView.setVisibility(View.VISIBLE);
		}
	}
}
