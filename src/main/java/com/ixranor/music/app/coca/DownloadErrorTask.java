/*
 * Runs on the UI thread after DownloadProgressCallback.onError posts it. It hides the primary bar,
 * shows the secondary bar with a label chosen by whether the DownloadManager holds a completed
 * entry for the package, and for two recognised error messages also shows a toast.
 */
package com.ixranor.music.app.coca;

import android.view.View;
import android.widget.Toast;

import com.ixranor.music.R;
import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.DownloadManager;

final class DownloadErrorTask implements Runnable {
	
	final DownloadProgressCallback owner;
	private final AppItem item;
	private final ProgressWithText primaryProgress;
	private final ProgressWithText secondaryProgress;
	private final Throwable error;
	
	DownloadErrorTask(DownloadProgressCallback owner, 
			AppItem item, 
			ProgressWithText primaryProgress, 
			ProgressWithText secondaryProgress, 
			Throwable error) {
		this.owner = owner;
		this.item = item;
		this.primaryProgress = primaryProgress;
		this.secondaryProgress = secondaryProgress;
		this.error = error;
	}

	@Override
	public final void run() {
		// Without a completed entry the label comes from a fixed resource id; with one, the bar
		// reads as paused.
		if( DownloadManager.getCompleted(item.getPackageName()) == null ) {
			primaryProgress.setVisibility(View.GONE);
			secondaryProgress.setVisibility(View.VISIBLE);
			secondaryProgress.setLabel(owner.activity.getResources().getString(2131362001));
		} else {
			primaryProgress.setVisibility(View.GONE);
			secondaryProgress.setVisibility(View.VISIBLE);
			secondaryProgress.setLabel(owner.activity.getResources().getString(R.string.download_pause));
		}

		// Messages are compared in lower case, so letter case does not matter; a null error or
		// message, or any other text, changes the bar but shows no toast.
		if (error != null && error.getMessage() != null) {
			//如果是空间不足,在实际手机中确实可能抛出这个异常.
			if ( error.getMessage().toLowerCase().contains("No space left on device".toLowerCase()) ) {
				// 提示磁盘空间不足
				Toast.makeText(owner.activity, owner.activity.getResources().getString(R.string.error_disk_space_insufficient), Toast.LENGTH_LONG).show();
			} else if (error.getMessage().toLowerCase().contains("FileNotFoundException".toLowerCase())) {
				// 提示服务器上不存在该文件
				Toast.makeText(owner.activity, "服务器上不存在文件["+item.getFileName()+"]", Toast.LENGTH_LONG).show();
			}
		}
	}
}
