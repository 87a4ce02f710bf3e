/*
 * Updates the current download row after a failed download and picks a reaction from the error
 * message. The checks compare lower-cased text in a fixed order, and the first match wins. No
 * space left shows a toast, and a missing server file shows a toast with the file name. A missing
 * checksum removes the partial temp file and resets progress. A checksum mismatch removes the temp
 * file and its saved checksum file, then clicks the row's button again. Any other message shows a
 * text in the size view.
 */
package com.ixranor.music.app.me;

import android.widget.Toast;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.trafficbank.util.Md5Utils;

import java.io.File;

final class DownloadErrorRunnable implements Runnable {
	final DownloadProgressListener listHolder;
	private final Throwable error;

	DownloadErrorRunnable(final DownloadProgressListener holder, final Throwable e) {
		listHolder = holder;
		error = e;
	}

	@Override
	public final void run() {
		DownloadManager.getCompleted(listHolder.adapter.currentItem.getUrl());
		// The progress text is reset and given its failure text before any check, so a null error
		// or message still leaves the row updated.
		listHolder.adapter.holder.progressText.resetText();
		listHolder.adapter.holder.progressText.setText(listHolder.adapter.activity.getResources().getString(
				2131362001));
		if (error == null || error.getMessage() == null) {
			return;
		}
		if (error.getMessage().toLowerCase().contains("No space left on device".toLowerCase())) {
			Toast.makeText(listHolder.adapter.activity.getApplicationContext(),
					listHolder.adapter.activity.getResources().getString(2131362012), 
					Toast.LENGTH_LONG).show();
			return;
		}
		if (error.getMessage().toLowerCase().contains("FileNotFoundException".toLowerCase())) {
			Toast.makeText(listHolder.adapter.activity.getApplicationContext(), "服务器上不存在文件[" + 
					listHolder.adapter.currentItem.getFileName() + "]", Toast.LENGTH_LONG).show();
			return;
		}
		if (error.getMessage().toLowerCase().contains("MD5 File Not Found!".toLowerCase())) {
			int idx = listHolder.adapter.currentItem.getFileName().indexOf(".");
			// The temp name is the file name up to its first dot plus "_1.tmp", so "song.mp3"
			// gives "song_1.tmp" in the download directory.
			String tempFilepath = StoragePaths.appDownloadDir
					+ listHolder.adapter.currentItem.getFileName().substring(0, idx);

			boolean fisExist = FileUtils.exists2(tempFilepath + "_1.tmp");
			if (fisExist) {
				File delFile = new File(tempFilepath + "_1.tmp");
				delFile.delete();
			}

			listHolder.adapter.holder.progressText.setText(listHolder.adapter.activity.getResources().getString(
					2131361998));
			listHolder.adapter.holder.progressText.setProgress(0);
			DownloadManager.removeListener(listHolder.adapter.currentItem.getUrl());
			return;
		}
		if (error.getMessage().toLowerCase().contains("MD5 File Not equlas current MD5!".toLowerCase())) {
			int idx = listHolder.adapter.currentItem.getFileName().indexOf(".");
			String tempFilepath = StoragePaths.appDownloadDir
					+ listHolder.adapter.currentItem.getFileName().substring(0, idx);
			boolean fisExist = FileUtils.exists2(tempFilepath + "_1.tmp");
			// The checksum file is named by the MD5 of the file name plus ".data"; it is removed
			// only when the temp file was found.
			String destMd5 = (new Md5Utils()).md5(listHolder.adapter.currentItem.getFileName());
			if (fisExist) {
				new File(tempFilepath + "_1.tmp").delete();
				File savedMd5File = new File(StoragePaths.appDownloadDir + destMd5
						+ ".data");
				if (savedMd5File.exists()) {
					savedMd5File.delete();
				}
			}
			listHolder.adapter.holder.progressText.setProgress(0);
			DownloadManager.removeListener(listHolder.adapter.currentItem.getUrl());
			// performClick runs whatever listener the button holds now, after its download
			// listener and progress have been cleared.
			listHolder.adapter.holder.actionButton.performClick();
			return;
		} else {
			listHolder.adapter.holder.sizeView.setText(listHolder.adapter.activity.getResources().getString(
					2131362184));
			return;
		}
	}
}
