/*
 * Touch listener that consumes nothing: returning false lets every touch continue to the web
 * view's own handling.
 */
package cn.domob.ads;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
	final AdTemplateView view;
	
	NoOpTouchListener(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return false;
	}
}
