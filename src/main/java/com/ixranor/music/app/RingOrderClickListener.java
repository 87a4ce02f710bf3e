/*
 * Sends every click it receives to RingOrder.handleClick and stores nothing but that activity.
 */
package com.ixranor.music.app;

import android.view.View;

final class RingOrderClickListener implements View.OnClickListener {
	final RingOrder order;

	RingOrderClickListener(RingOrder order) {
		this.order = order;
	}

	@Override
	public final void onClick(View v) {
		order.handleClick();
	}

}
