/*
 * Reply handler for requestVideo. When the response has a first video, it builds a VideoAdView for
 * the response and loads that video's group by resource id. Otherwise, and on error, it shows the
 * alert with the controller's unit name. Both paths then set loading to true.
 */
package cn.domob.ads;

final class VideoInfoCallback implements VideoAdListener
{

	final VideoAdController controller;
	/**
	 * This is always false, so the alert shown from here never reloads config when its negative
	 * button is pressed.
	 */
	final boolean hasCancelAction = false;
	
	VideoInfoCallback(VideoAdController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onResponse(final VideoResponse videoResponse)
	{
		VideoInfo info = videoResponse.getFirstVideoInfo(); 
		new StringBuilder("unit name:").append(videoResponse.getUnitName());
		if(info != null)
		{
			new StringBuilder("video info:").append(info.toString());
			String url = info.getUrl();
			String urlId = info.getResourceId();
			String urlUrl = info.getTargetUrl();
			new StringBuilder("url:").append(url).append("urlrid:").append(urlId).append("urlurl:").append(urlUrl);
			String.format("adsdk://cache/?rgid=%s&rid=%s", urlId, urlId);
			// The new VideoAdView is stored on the controller, replacing any earlier one.
			controller.cacheLoader = new VideoAdView(controller.context, controller, videoResponse, controller.infoListener);
			// The resource id is passed as the group key.
			controller.cacheLoader.loadVideoGroup(videoResponse, urlId);
		}
		else
		{
			controller.showNoVideoDialog(hasCancelAction, controller.unitName);
		}
		controller.loading = true;
	}

	@Override
	public final void onError(ErrorResponse errorResponse) {
		new StringBuilder("error:").append(errorResponse.toString());
		controller.showNoVideoDialog(hasCancelAction, controller.unitName);
		controller.loading = true;
	}
}
