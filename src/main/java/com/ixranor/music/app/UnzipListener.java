/*
 * Listener for an unzip step that only logs success; it ignores errors and progress reports.
 */
package com.ixranor.music.app;

import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.trafficbank.util.AppLogger;

final class UnzipListener implements DownloadListener2
{
	final DownloadManageWebActivity activity;

	UnzipListener(DownloadManageWebActivity paramDownloadManageWebActivity)
	{
		this.activity = paramDownloadManageWebActivity;
	}

	@Override
	public final void onComplete(Object paramObject1, Object paramObject2)
	{
		AppLogger.writeLog("JSBridge", "unzip successed");
	}

	/**
	 * An unzip failure ends here, so no status update or file cleanup follows it.
	 */
	@Override
	public final void onError(Object paramObject, Throwable paramThrowable)
	{
	}

	@Override
	public final void onProgress(long paramLong1, long paramLong2)
	{
	}
}
