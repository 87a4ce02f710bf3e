/*
 * Runs on the UI thread after DownloadProgressCallback reports a failed download for one item. It
 * first resets the row to a paused state: failure text in the progress text, download paused,
 * status back to the download label, and stored state 2. It then reacts to the error message with
 * ordered, case-insensitive checks. A null error or message stops after the reset.
 */
package com.ixranor.music.app.me;

import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.music.app.schoolarea.model.DownloadItem;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.trafficbank.util.Md5Utils;
import com.ixranor.music.app.widget.ProgressText;

import java.io.File;

final class DownloadFailRunnable implements Runnable {

	final DownloadProgressCallback callback;
	private final DownloadItem item;
	private final ProgressText progressText;
	private final TextView statusView;
	private final Button actionButton;
	private final Throwable error;
	private final TextView sizeView;

	DownloadFailRunnable(final DownloadProgressCallback downloadprogresscallback, final DownloadItem downloadItem,
			final ProgressText senttext, final TextView textview, final Button button, final Throwable e, 
			final TextView textview1) {
		callback = downloadprogresscallback;
		item = downloadItem;
		progressText = senttext;
		statusView = textview;
		actionButton = button;
		error = e;
		sizeView = textview1;
	}

	@Override
	public final void run() {
		DownloadManager.getCompleted(item.getUrl());
		progressText.resetText();
		progressText.setText(callback.activity.getResources().getString(2131362001));
		DownloadManager.pause(item.getUrl());
		statusView.setText("下载");
		actionButton.setBackgroundResource(2130837609);
		// State 2 is the value ToggleDownloadClickListener stores when it pauses a download, and 1
		// when it starts one.
		callback.activity.downloadHelper.updateState(item.getUrl(), 2);

		if (error == null || error.getMessage() == null) {
			return;
		}
		if (error.getMessage().toLowerCase().contains("No space left on device".toLowerCase())) {
			Toast.makeText(callback.activity.getApplicationContext(),
					callback.activity.getResources().getString(2131362012), 
					Toast.LENGTH_LONG).show();
			return;
		}
		if (error.getMessage().toLowerCase().contains("FileNotFoundException".toLowerCase())) {
			Toast.makeText(callback.activity.getApplicationContext(), "服务器上不存在文件[" + item.getFileName() + "]", 
					Toast.LENGTH_LONG).show();
			return;
		}
		if (error.getMessage().toLowerCase().contains("MD5 File Not Found!".toLowerCase())) {
			// Takes the name up to its first dot plus "_1.tmp", so "song.mp3" gives "song_1.tmp".
			// A name without a dot is used whole.
			int i = item.getFileName().indexOf(".");
			if (i < 0) {
				i = item.getFileName().length();
			}
			String path = StoragePaths.appDownloadDir + item.getFileName().substring(0, i);
			// The temp file is deleted when exists2 returns true.
			boolean notExist = callback.fileHelper
					.exists2(path + "_1.tmp");
			if (notExist) {
				File file = new File(path + "_1.tmp");
				file.delete();
			}
			progressText.setText(callback.activity.getResources().getString(2131361998));
			progressText.setProgress(0);
			DownloadManager.removeListener(item.getUrl());
			return;
		}
		if (error.getMessage().toLowerCase().contains("MD5 File Not equlas current MD5!".toLowerCase())) {
			int i = item.getFileName().indexOf(".");
			if (i < 0) {
				i = item.getFileName().length();
			}
			String tempName = StoragePaths.appDownloadDir
					+ item.getFileName().substring(0, i);
			boolean fileExist = callback.fileHelper
					.exists2(tempName + "_1.tmp");
			// The checksum file name is the MD5 of the file name followed by ".data"; it is
			// removed only when a temp file was found.
			String destMd5 = (new Md5Utils()).md5(item.getFileName());
			if (fileExist) {
				File file = new File(tempName + "_1.tmp");
				file.delete();
				file = new File(StoragePaths.appDownloadDir + destMd5
						+ ".data");
				if (file.exists()) {
					file.delete();
				}
			}
			progressText.setProgress(0);
			DownloadManager.removeListener(item.getUrl());
			// Clicking the button after its listener and progress are cleared runs whichever
			// listener the row's button holds at that moment.
			actionButton.performClick();
			return;
		} else {
			// Any other non-null message only changes the size view text; the row keeps the paused
			// state set by the reset above.
			sizeView.setText(callback.activity.getResources().getString(
					2131362184));
			return;
		}
	}
}
