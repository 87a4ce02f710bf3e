/*
 * Opens the file manager at a folder under the app download directory; the stored path is joined
 * to the directory string with no separator added.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.utils.ui.UiHelper;

final class FolderPathClickListener implements View.OnClickListener {
	final DownloadManagerActivity activity;
	private final String folderPath;

	FolderPathClickListener(final DownloadManagerActivity downloadmanageractivity, final String path) {
		activity = downloadmanageractivity;
		folderPath = path;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.openFileManager(activity.context, StoragePaths.appDownloadDir + folderPath);
	}
}
