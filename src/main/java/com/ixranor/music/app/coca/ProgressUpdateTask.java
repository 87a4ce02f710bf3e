/*
 * Runnable posted from DownloadProgressCallback.onProgress that writes one progress value to both
 * of a row's bars and to the item, so a rebuilt row can start from the saved value.
 */
package com.ixranor.music.app.coca;

import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;

final class ProgressUpdateTask implements Runnable {


	final DownloadProgressCallback owner;
	private final ProgressWithText primaryProgress;
	private final float p;
	private final ProgressWithText secondaryProgress;
	private final AppItem item;
	
	ProgressUpdateTask(DownloadProgressCallback owner, 
			ProgressWithText primaryProgress, 
			float p, 
			ProgressWithText secondaryProgress,
			AppItem item) {
		this.owner = owner;
		this.primaryProgress = primaryProgress;
		this.p = p;
		this.secondaryProgress = secondaryProgress;
		this.item = item;
	}

	@Override
	public final void run() {
		// The cast truncates, so 37.9 shows as 37 on both bars while the item keeps 37.9.
		primaryProgress.setProgress((int)p);
		secondaryProgress.setProgress((int)p);
		item.setProgress(p);
	}
}
