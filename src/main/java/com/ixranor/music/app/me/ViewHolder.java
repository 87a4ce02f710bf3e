package com.ixranor.music.app.me;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.music.app.widget.ProgressText;

/**
 * Holds one download row's views. The adapter keys these holders in holderMap by file size and by
 * download address.
 */
final class ViewHolder {
	ImageView icon;
	TextView nameView;
	TextView sizeView;
	ProgressText progressText;
	Button actionButton;
	TextView statusView;
	final DownloadManageAdapter adapter;

	ViewHolder(final DownloadManageAdapter downloadmanageadapter) {
		adapter = downloadmanageadapter;
	}
}
