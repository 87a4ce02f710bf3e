/*
 * Shows a long toast with the given message, using the video view's context; it is meant to be
 * posted to the UI thread.
 */
package cn.domob.ads;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final VideoAdView owner;
	final String message;
	
	ToastRunnable(VideoAdView videoAdView, String message) {
		owner = videoAdView;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.context, message, Toast.LENGTH_LONG).show();
	}
}
