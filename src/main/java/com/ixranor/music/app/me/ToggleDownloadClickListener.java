/*
 * Toggles a download row between running and paused when its button is tapped. A running download
 * is paused, its label is set to the download text and its stored state to 2. Otherwise the label
 * becomes the pause text, the download starts with the adapter's callback and the stored state
 * becomes 1.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.app.schoolarea.model.DownloadItem;
import com.ixranor.music.app.schoolarea.download.DownloadManager;

final class ToggleDownloadClickListener implements View.OnClickListener {
	final DownloadManageAdapter adapterOwner;
	private final int position;

	ToggleDownloadClickListener(final DownloadManageAdapter adapter, final int pos) {
		adapterOwner = adapter;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		DownloadItem item = (DownloadItem) adapterOwner.activity.downloadList.get(position);
		// The row is looked up by its download address. With no matching row, nothing happens.
		if (adapterOwner.holderMap.containsKey(item.getUrl())) {
			ViewHolder tempViewHolder = (ViewHolder) adapterOwner.holderMap.get(item.getUrl());
			if (DownloadManager.isRunning(item.getUrl())) {
				tempViewHolder.actionButton.setBackgroundResource(2130837609);
				tempViewHolder.statusView.setText("下载");
				DownloadManager.pause(item.getUrl());
				adapterOwner.activity.downloadHelper.updateState(item.getUrl(), 2);
				return;
			}
			tempViewHolder.actionButton.setBackgroundResource(2130837612);
			tempViewHolder.statusView.setText("暂停");
			item.getSourceId();
			item.getFileName();
			// The label is set before starting, so the row shows the pause action even before the
			// first progress event arrives.
			DownloadManager.startDownload(0, item.getUrl(), adapterOwner.activity.prefs,
					adapterOwner.callback);
			adapterOwner.activity.downloadHelper.updateState(item.getUrl(), 1);
			return;
		}
	}
}
