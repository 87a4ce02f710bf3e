/*
 * Caches a row's title and icon views; FileListAdapter stores it as the row's tag so recycled rows
 * skip findViewById.
 */
package com.ixranor.music.app.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	TextView title;
	final FileListAdapter adapter;
	ImageView icon;
	
	private ViewHolder(final FileListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	ViewHolder(final FileListAdapter adapter, final byte marker) {
		this(adapter);
	}
}
