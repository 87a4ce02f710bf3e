/*
 * Shows the message from a toast bridge URL as a long toast. It is posted to the UI thread because
 * toasts need a Looper thread.
 */
package cn.domob.ads;

import android.widget.Toast;

final class ToastMessageRunnable implements Runnable {
	final AdTemplateView view;
	final String message;
	
	ToastMessageRunnable(AdTemplateView adtemplateview, String message) {
		view = adtemplateview;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(view.context, message, Toast.LENGTH_LONG).show();
	}
}
