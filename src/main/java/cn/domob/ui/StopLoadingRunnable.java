/*
 * Stops the timed-out web view's loading; LoadTimeoutThread runs this on the UI thread.
 */
package cn.domob.ui;

final class StopLoadingRunnable implements Runnable {
	final LoadTimeoutThread thread;

	StopLoadingRunnable(LoadTimeoutThread loadTimeoutThread) {
		thread = loadTimeoutThread;
	}

	@Override
	public final void run() {
		thread.webView.stopLoading();
	}
}
