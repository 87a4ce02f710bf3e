package cn.domob.ui;

/**
 * Removes the views of the container and restores the inner web view with its
 * layout parameters.
 * 
 * @hide
 */
final class OverlayResetTask implements Runnable {
	
	/** Outer class reference */
	final DialogContentView owner;

	/**
	 * Only available constructor, requires the outer class.
	 * 
	 * @param dcv
	 *            the outer class
	 */
	OverlayResetTask(DialogContentView dcv) {
		owner = dcv;
	}

	/**
	 * Performs the reset operations for the overlay, including view and layout
	 * property removal.
	 */
	@Override
	public final void run() {
		owner.container.removeAllViews();

		// restore the inner web view
		owner.webView.setLayoutParams(owner.webViewParams);
		owner.addExpandableView(owner.webView);
		LayoutState inLayout = owner.settings.getLayoutState();
		inLayout.isClickable();
		if (inLayout.isSkippable())
			owner.addExpandableView(owner.controls.getView());

		if (owner.timer != null)
			owner.timer.cancel();
	}
}
