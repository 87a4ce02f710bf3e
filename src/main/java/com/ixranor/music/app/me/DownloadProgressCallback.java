/*
 * Receives download events for one item and hands each to the activity's handler as a runnable,
 * since the views it touches belong to the UI thread. Progress becomes ProgressUpdateRunnable2,
 * completion becomes InstallCompleteRunnable and an error becomes DownloadFailRunnable. It also
 * keeps the item's size, and the stored task's size when a task exists, equal to the reported
 * total.
 */
package com.ixranor.music.app.me;

import android.widget.Button;
import android.widget.TextView;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.schoolarea.model.DownloadItem;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.trafficbank.util.StringUtils;
import com.ixranor.music.app.widget.ProgressText;

final class DownloadProgressCallback implements DownloadListener2 {
	final DownloadManagerActivity activity;
	private final DownloadItem item;
	private final TextView sizeView;
	private final ProgressText progressText;
	private final Button actionButton;
	private final TextView statusView;

	DownloadProgressCallback(final DownloadManagerActivity downloadmanageractivity, final DownloadItem downloadItem,
			final TextView textview, final ProgressText senttext, final Button button, final TextView textview1) {
		activity = downloadmanageractivity;
		item = downloadItem;
		sizeView = textview;
		progressText = senttext;
		actionButton = button;
		statusView = textview1;
		fileHelper = new FileUtils();
	}

	final FileUtils fileHelper;

	@Override
	public final void onProgress(long downloaded, long total) {
		// The percent counts total minus the downloaded argument, so total 200 and downloaded 50
		// give 75.0; the same difference is shown as the done megabytes.
		float progress = (float) (total - downloaded) / total * 100.0F;
		if (activity.downloadHelper.hasTask(item.getUrl())) {
			activity.downloadHelper.updateFileSize(item.getUrl(), total);
		}
		item.setFileSize(total);
		String totalString = StringUtils.formatMegabytes(total);
		String downloadedString = StringUtils.formatMegabytes(total - downloaded);
		ProgressUpdateRunnable2 updateRunnable = new ProgressUpdateRunnable2(
				this, sizeView, downloadedString, totalString, progressText, progress);
		activity.handler.postDelayed(updateRunnable, 1L);
	}

	@Override
	public final void onComplete(Object key, Object arg) {
		// A completion whose argument reads "The Network Recovery" only logs and leaves the row as
		// it is; any other completion, including a null argument, switches the row to install.
		if (arg != null && arg.toString().equals("The Network Recovery")) {
			System.out.println("下载中");
		} else {
			InstallCompleteRunnable installRunnable = new InstallCompleteRunnable(this, arg, key, actionButton, statusView);
			activity.handler.postDelayed(installRunnable, 1L);
			return;
		}
	}

	@Override
	public final void onError(Object key, Throwable e) {
		DownloadFailRunnable failRunnable = new DownloadFailRunnable(this, item, progressText, statusView,
				actionButton, e, sizeView);
		// An uptime of 1 ms has already passed, so the failure runnable runs at the handler's next
		// turn.
		activity.handler.postAtTime(failRunnable, 1L);
	}
}
