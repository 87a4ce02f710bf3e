/*
 * Handles the reply to the startup request that requestConfigOnStart sends. The response's cache
 * data and sid are handed to CacheManager.
 */
package cn.domob.ads;

import cn.domob.sdk.cache.CacheManager;

final class ReportCallback2 implements OwAdListener 
{
	final VideoAdController controller;
	ReportCallback2(VideoAdController controller1) 
	{
		controller = controller1;
	}

	@Override
	public final void onResponse(final CacheResponse paramCacheResponse)
	{
		CacheManager.cacheResources(controller.context, paramCacheResponse.getCache(), "", "", "", paramCacheResponse.getSid());
	}

	@Override
	public final void onError(final ErrorResponse paramErrorResponse)
	{
		// A null error is accepted here; only a non-null error is turned into text.
		if(paramErrorResponse != null)
		{
			new StringBuilder("error:").append(paramErrorResponse.toString());
		}
	}
}
