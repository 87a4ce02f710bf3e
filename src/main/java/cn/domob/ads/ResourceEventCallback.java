/*
 * Per-task listener that forwards DownloadTask events to CacheManager. The started, paused,
 * cancelled and failed events become status codes 1, 2, 3 and 4 for the resource group. Progress
 * and completion pass through the reported string and long. On completion it also clears the
 * controller's pendingReport flag once.
 */
package cn.domob.ads;

import android.content.Context;

import cn.domob.sdk.cache.CacheManager;
import cn.domob.sdk.download.DownloadTaskListener;

final class ResourceEventCallback implements DownloadTaskListener {

	final CacheCallback owner;
	
	ResourceEventCallback(CacheCallback callback)
	{
		owner = callback;
	}
	
	@Override
	public final void onStarted(Context ctx, Object rgid)
	{
		CacheManager.updateStatus(ctx, rgid, 1);
	}

	@Override
	public final void onCompleted(Context ctx, Object rgid, String rpt, long aT)
	{
		CacheManager.reportCompleted(ctx, rgid, rpt, aT);
		// pendingReport starts true on the controller, so only the first completed download enters
		// this block; later completions skip it.
		if(owner.controller.pendingReport)
		{
			owner.controller.pendingReport = false;
			if(owner.controller.listener != null)
			{
				AdCallback listener = owner.controller.listener;
			}
		}
	}

	@Override
	public final void onPaused(Context ctx, Object rgid)
	{
		CacheManager.updateStatus(ctx, rgid, 2);
	}

	@Override
	public final void onProgress(Context ctx, Object rgid, String rpt, long aT)
	{
		CacheManager.reportProgress(ctx, rgid, rpt, aT);
	}

	@Override
	public final void onCancelled(Context ctx, Object rgid)
	{
		CacheManager.updateStatus(ctx, rgid, 3);
	}

	@Override
	public final void onFailed(Context ctx, Object rgid)
	{
		CacheManager.updateStatus(ctx, rgid, 4);
	}

}
