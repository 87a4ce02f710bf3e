/*
 * Toggles one download between running and paused when its button is tapped. It swaps the button
 * background and status text, calls DownloadManager to pause or start, and then writes the new
 * state to the activity's downloadHelper: 2 after pausing, 1 after starting.
 */
package com.ixranor.music.app.me;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.model.DownloadItem;

final class DownloadButtonClickListener implements
		android.view.View.OnClickListener {
	private final Button button;
	private final DownloadListener2 dbHelper;
	private final TextView statusView;
	private final DownloadItem item;
	final DownloadManagerActivity activity;

	DownloadButtonClickListener(
			DownloadManagerActivity downloadmanageractivity,
			DownloadItem downloaditem, Button button1, TextView textview,
			DownloadListener2 downloadlistener2) {
		activity = downloadmanageractivity;
		item = downloaditem;
		button = button1;
		statusView = textview;
		dbHelper = downloadlistener2;
	}

	public final void onClick(View view) {
		if (DownloadManager.isRunning(item.getSourceUrl()))
		{
			// The status text shows what the next tap will do, so a paused item reads "下载" and a
			// running one reads "暂停".
			button.setBackgroundResource(0x7f020069);// 设置下载
			statusView.setText("下载");
			DownloadManager.pause(item.getSourceUrl());
			activity.downloadHelper.updateState(item.getSourceUrl(), 2);
		} else {
			button.setBackgroundResource(0x7f02006c);
			statusView.setText("暂停");
			// Progress is cleared and the item marked started before
			// DownloadManager.startDownload, so a restarted download reports fresh progress
			// through dbHelper.
			item.clearProgress();
			item.markStarted();
			DownloadManager.startDownload(0, item.getSourceUrl(),
					activity.prefs, dbHelper);
			activity.downloadHelper.updateState(item.getSourceUrl(), 1);
		}
	}
}
