/*
 * When video playback finishes, refreshes the template page and returns the Activity to
 * sensor-driven orientation; the context must be an Activity.
 */
package cn.domob.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;

final class OrientationCallback implements VideoFinishListener {
	final AdTemplateView view;
	
	OrientationCallback(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}
	
	@Override
	public final void onVideoFinish() {
		view.callRefresh();
		((Activity) view.context).setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
}
