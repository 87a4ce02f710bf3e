package cn.domob.ui;

/**
 * Dismisses the dialog and moves the container back into the owner view.
 * 
 * @hide
 */
final class OverlayShowTask implements Runnable {
	
	/** Outer class reference */
	final DialogContentView owner;

	/**
	 * Only available constructor, requires the outer class.
	 * 
	 * @param dcv
	 *            the outer class
	 */
	OverlayShowTask(DialogContentView dcv) {
		owner = dcv;
	}

	/**
	 * Takes the container out of the dialog, closes the dialog and adds the
	 * container back to the owner with reset margins.
	 */
	@Override
	public final void run() {
		if (owner.dialog != null) {
			owner.prepareRestore();
			owner.removeExpandableView(owner.container);
			owner.dialog.dismiss();
			owner.dialogCloseTimer();
			owner.setExpandAttrs(owner.expandWidth, owner.expandHeight);
			owner.containerParams.topMargin=0;
			owner.containerParams.leftMargin=0;
			owner.addView(owner.container);
		}
	}

}
