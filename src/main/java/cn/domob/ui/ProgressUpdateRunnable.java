/*
 * Resizes the progress filling to the given percentage, used as width units, and asks the time bar
 * to redraw.
 */
package cn.domob.ui;

final class ProgressUpdateRunnable implements Runnable {
	final int progress;
	final VideoControls owner;

	ProgressUpdateRunnable(VideoControls videoControls, int percentage) {
		owner = videoControls;
		progress = percentage;
	}

	@Override
	public final void run() {
		owner.createProgressFilling(progress);
		owner.progressLayout.postInvalidate();
	}
}
