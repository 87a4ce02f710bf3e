/*
 * Adapter that the controller registers with CacheManager. Each download request becomes a started
 * DownloadTask, and a stop request cancels tasks through DownloadTask.
 */
package cn.domob.ads;

import android.content.Context;

import cn.domob.sdk.cache.DownloadHandler;
import cn.domob.sdk.download.DownloadTask;

final class CacheCallback implements DownloadHandler {

	final VideoAdController controller;
	
	CacheCallback(VideoAdController owner)
	{
		controller = owner;
	}
	
	@Override
	public final void stopDownloads()
	{
		// This is a static call with no task reference, so it cannot be limited to tasks started
		// by this adapter.
		DownloadTask.cancelAll();
	}

	@Override
	public final void startDownload(Context ctx, Object rgid, String rid, String url)
	{
		// Each request gets its own task and a new ResourceEventCallback, which reports status
		// back to CacheManager by rgid.
		DownloadTask task = new DownloadTask(ctx, rgid, rid, url, new ResourceEventCallback(this));
		task.start();
	}

}
