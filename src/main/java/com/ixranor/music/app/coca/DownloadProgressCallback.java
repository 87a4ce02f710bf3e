/*
 * Download listener for a single app row. Each progress, completion or error event is wrapped in a
 * Runnable and posted to the activity's uiHandler with a 1 ms delay, so all view changes happen on
 * the UI thread whatever thread the download reports from.
 */
package com.ixranor.music.app.coca;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;

final class DownloadProgressCallback implements DownloadListener2 {
	
	final CocaActivity activity;
	private final ProgressWithText primaryProgress;
	private final ProgressWithText secondaryProgress;
	private final AppItem item;
	private final FileUtils fileChecker;
	
	DownloadProgressCallback(CocaActivity activity, 
			ProgressWithText primaryProgress,
			ProgressWithText secondaryProgress,
			AppItem item,
			FileUtils fileChecker) {
		this.activity = activity;
		this.primaryProgress = primaryProgress;
		this.secondaryProgress = secondaryProgress;
		this.item = item;
		this.fileChecker = fileChecker;
	}
	

	@Override
	public final void onProgress(long total, long finished) {
		// The computed value goes unchanged to ProgressUpdateTask, which truncates it to an int
		// for the bars.
		float percent = (float)(finished-total)/(float)finished*100f;
		ProgressUpdateTask updateTask = new ProgressUpdateTask(this,primaryProgress,percent,secondaryProgress,item);
		activity.uiHandler.postDelayed(updateTask, 1);
	}

	@Override
	public final void onComplete(Object path, Object result) {
		DownloadFinishTask finishTask = new DownloadFinishTask(this,item,primaryProgress,fileChecker);
		activity.uiHandler.postDelayed(finishTask, 1);
	}

	@Override
	public final void onError(Object path, Throwable error) {
		DownloadErrorTask errorTask = new DownloadErrorTask(this,item,primaryProgress,secondaryProgress,error);
		activity.uiHandler.postDelayed(errorTask, 1);
	}
	
}
