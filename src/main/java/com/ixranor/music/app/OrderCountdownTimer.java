/*
 * Three-minute countdown for OrderDialog (3 * 60 * 1000 ms, ticking each second). Each tick writes
 * the whole seconds left into the countdown text. At the end it hides that text and shows the send
 * button again.
 */
package com.ixranor.music.app;

import android.os.CountDownTimer;
import android.view.View;

final class OrderCountdownTimer extends CountDownTimer {
	final OrderDialog dialog;

	public OrderCountdownTimer(OrderDialog dialog) {
		super(3 * 60 * 1000, 1000);
		this.dialog = dialog;
	}

	@Override
	public final void onFinish() {
		dialog.countdownText.setVisibility(View.GONE);
		dialog.sendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		dialog.countdownText.setText((int) (millisUntilFinished / 1000) + "");
	}
}
