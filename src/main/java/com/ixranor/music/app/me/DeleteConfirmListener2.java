/*
 * Handles the choice from a download row's long-press menu. It pauses the download if it is
 * running and deletes its task record. It then removes the finished file, or else its partial temp
 * file, from the app download directory, drops the row from the shared list and refreshes the
 * adapter.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

import com.ixranor.music.app.schoolarea.model.DownloadItem;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;

import java.io.File;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final DeleteLongClickListener longClickListener;
	private final int position;

	DeleteConfirmListener2(final DeleteLongClickListener clicklistener, final int pos) {
		this.longClickListener = clicklistener;
		this.position = pos;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int index) {
		// Index 0 is the only menu item, the delete entry built by DeleteLongClickListener.
		if (index == 0) {
			DownloadItem tempDownloadItem = (DownloadItem) longClickListener.adapterOwner.activity.downloadList.get(position);
			if (DownloadManager.isRunning(tempDownloadItem.getUrl())) {
				DownloadManager.pause(tempDownloadItem.getUrl());
			}
			longClickListener.adapterOwner.activity.downloadHelper.deleteTask(tempDownloadItem.getUrl());
			// The file name is the text after the last slash, so an address ending in
			// "/files/song.mp3" gives "song.mp3"; with no slash, lastIndexOf gives -1 and the
			// whole address is used.
			int idx = tempDownloadItem.getUrl().lastIndexOf("/");
			String fileName = tempDownloadItem.getUrl().substring(idx + 1);
			File realFile = new File(StoragePaths.appDownloadDir,
					fileName);
			if (realFile.exists()) {
				realFile.delete();
			} else {
				// the unfinished download is kept as "<name>_1.tmp"
				fileName = fileName.substring(0, fileName.indexOf(".") >= 0 ? fileName.indexOf(".") : fileName.length());
				realFile = new File(StoragePaths.appDownloadDir,
						fileName + "_1.tmp");
				if (realFile.exists()) {
					realFile.delete();
				}
			}
			longClickListener.adapterOwner.activity.downloadList.remove(position);
			longClickListener.adapterOwner.activity.adapter.notifyDataSetChanged();
		}
	}
}
