/*
 * Caches the title and icon views of one circle row so getItemView skips repeated lookups.
 */
package com.ixranor.music.app.newcircle;

import android.widget.ImageView;
import android.widget.TextView;

final class CircleViewHolder {
	TextView title;
	ImageView icon;
	final CircleListAdapter adapter;

	CircleViewHolder(CircleListAdapter circleListAdapter) {
		super();
		adapter = circleListAdapter;
	}
}
