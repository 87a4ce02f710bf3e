/*
 * Opens the file manager at a folder under the app download directory when tapped in a download
 * row; the path is joined to the directory string with no separator added.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.utils.ui.UiHelper;

final class OpenFolderClickListener implements View.OnClickListener {
	final DownloadManageAdapter adapterOwner;
	private final String folderPath;

	OpenFolderClickListener(final DownloadManageAdapter adapter, final String path) {
		adapterOwner = adapter;
		folderPath = path;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.openFileManager(adapterOwner.activity, StoragePaths.appDownloadDir + folderPath);
	}
}
