/*
 * Reply handler for queryVideoList. It maps status 1, 2 or 3 to ConsumeType FIRST, SECOND or
 * THIRD, and any other value to DEFAULT. It then passes points, consumed count and that type to
 * videoListListener, and sends errors to its onViewDetached.
 */
package cn.domob.ads;

final class VideoListCallback implements FeedbackListener {

	final VideoAdController controller;
	
	VideoListCallback(VideoAdController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onResponse(ConsumeResponse response) 
	{
		// The initial 0 is always replaced by one of the branches below.
		int status = 0;
		
		if(response.getStatus() == 1)
		{
			status = ConsumeType.FIRST;
		}
		else if(response.getStatus() == 2)
		{
			status = ConsumeType.SECOND;
		}
		else if(response.getStatus() == 3)
		{
			status = ConsumeType.THIRD;
		}
		else
		{
			status = ConsumeType.DEFAULT;
		}
		if(controller.videoListListener != null)
		{
			// Both strings must parse as integers; for example, "120" and "30" give 120 and 30.
			// Any other text throws NumberFormatException.
			controller.videoListListener.onRangeChanged(Integer.parseInt(response.getPoint()), Integer.parseInt(response.getConsumed()), status);
		}
	}

	@Override
	public final void onError(ErrorResponse error) {
		if(controller.videoListListener != null)
		{
			controller.videoListListener.onViewDetached(error);
		}
	}

}
