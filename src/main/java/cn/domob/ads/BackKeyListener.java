/*
 * Routes the hardware back key from the template web view to the page's JavaScript.
 */
package cn.domob.ads;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	final AdTemplateView view;
	
	BackKeyListener(AdTemplateView adtemplateview) {
		view = adtemplateview;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of the back key is consumed; its ACTION_UP and every other key return
		// false and pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			AdTemplateView template = this.view;
			((Activity) template.getContext()).runOnUiThread(new BackRunnable(
					template));
			return true;
		} else
			return false;
	}
}
