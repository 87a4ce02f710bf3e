/*
 * Deletes one download when the user picks the only entry of the long-press dialog. It pauses the
 * transfer if it is still running, removes its task record through the activity's downloadHelper,
 * and deletes either the finished file or its partial temp file from the download directory. It
 * then starts a new DownloadListLoader so the list is rebuilt without the item.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.model.DownloadItem;

import java.io.File;

final class DeleteDownloadListener implements
		android.content.DialogInterface.OnClickListener {
	final DownloadItemLongClickListener parentListener;
	private final DownloadItem item;

	DeleteDownloadListener(
			DownloadItemLongClickListener downloaditemlongclicklistener,
			DownloadItem downloaditem) {
		parentListener = downloaditemlongclicklistener;
		item = downloaditem;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		// Index 0 is the "删除" entry, the only item DownloadItemLongClickListener puts in the
		// dialog.
		if (i == 0) {
			if (DownloadManager.isRunning(item.getSourceUrl()))
				DownloadManager.pause(item.getSourceUrl());
			parentListener.loader.activity.downloadHelper.deleteTask(item.getSourceUrl());
			int j = item.getSourceUrl().lastIndexOf("/");
			// The local file name is the URL's last path segment; a URL with no '/' gives
			// lastIndexOf -1, so the whole URL is used.
			String s = item.getSourceUrl().substring(j + 1);
			java.io.File file = new File(StoragePaths.appDownloadDir, s);
			// A finished file takes priority; the temp name is only tried when no file with the
			// plain name exists.
			if (file.exists()) {
				file.delete();
			} else {
				// Unfinished downloads are kept as "<name>_1.tmp"
				int k = s.lastIndexOf(".");
				// "song.mp3" gives "song_1.tmp", "song.v2.mp3" "song.v2_1.tmp", as the download
				// names it; a name without a '.' is used whole.
				String s1 = k < 0 ? s : s.substring(0, k);
				java.io.File file1 = new File(StoragePaths.appDownloadDir,
						(new StringBuilder(String.valueOf(s1))).append("_1.tmp")
								.toString());
				if (file1.exists())
					file1.delete();
			}
			(new DownloadListLoader(parentListener.loader.activity))
					.execute(new String[] { "" });
		}
	}
}
