/*
 * Runs on the handler thread to create the close button and add it to the WiFi tip row; it does
 * nothing if either is null.
 */
package cn.domob.ui;

final class AddCloseButtonRunnable implements Runnable {
	final VideoControls owner;

	AddCloseButtonRunnable(VideoControls videoControls) {
		owner = videoControls;
	}

	@Override
	public final void run() {
		VideoControls.addViewIfNotNull(owner.wifiTipLayout, owner.createCloseButton());
	}
}
