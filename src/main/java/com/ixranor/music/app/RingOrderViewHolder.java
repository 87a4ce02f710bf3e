/*
 * Holds the cover, text and button views that RingOrderAdapter looks up once per inflated order
 * row.
 */
package com.ixranor.music.app;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class RingOrderViewHolder {
	ImageView cover;

	TextView songName;

	TextView singer;
	Button playButton;
	Button orderButton;

	final RingOrder owner;

	RingOrderViewHolder(final RingOrder owner) {
		this.owner = owner;
	}
}
