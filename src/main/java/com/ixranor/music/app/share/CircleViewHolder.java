/*
 * Caches the radio icon and name label of one circle row, so CircleAdapter can reuse them from the
 * row's tag without looking them up again.
 */
package com.ixranor.music.app.share;

import android.widget.ImageView;
import android.widget.TextView;

final class CircleViewHolder {

	final CircleAdapter adapter;
	ImageView icon;
	TextView nameView;

	CircleViewHolder(CircleAdapter circleAdapter) {
		super();
		this.adapter = circleAdapter;
	}
}
