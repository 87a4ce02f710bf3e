/*
 * Closes the offer wall on the UI thread. It removes the web view, sends a wall_close report
 * without ad id or tracking code, then closes the video controller.
 */
package cn.domob.ads;

final class WallCloseRunnable implements Runnable {
	final AdTemplateView view;
	
	WallCloseRunnable(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}

	@Override
	public final void run() {
		view.removeAllViews();
		if (view.wall != null) {
			Marker current = view.wall;
		}
		view.bridge.reportRp("wall_close", null, null);
		view.mVideoAc.close();
	}
}
