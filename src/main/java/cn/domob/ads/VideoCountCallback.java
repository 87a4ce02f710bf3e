/*
 * Reply handler for queryCount. It parses the point and consumed strings as integers and passes
 * them to countListener, or passes an error to its onViewAttached. When no listener is set, both
 * results are dropped.
 */
package cn.domob.ads;

final class VideoCountCallback implements CreativeListener {

	final VideoAdController controller;
	
	VideoCountCallback(VideoAdController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onResponse(PointsCheckResponse response)
	{

		if(controller.countListener != null)
		{
			// A non-numeric or null field makes Integer.parseInt throw here.
			controller.countListener.onSizeChanged(Integer.parseInt(response.getPoint()), Integer.parseInt(response.getConsumed()));
		}
	}

	@Override
	public final void onError(ErrorResponse error) {
		if(controller.countListener != null)
		{
			controller.countListener.onViewAttached(error);
		}
	}

}
