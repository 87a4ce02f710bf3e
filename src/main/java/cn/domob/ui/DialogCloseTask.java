package cn.domob.ui;

/**
 * Closes the dialog and restores the expandable state.
 * 
 * @hide
 */
final class DialogCloseTask implements Runnable {
	
	/** Owner */
	final DialogContentView owner;

	/** Mandatory constructor, used to get the parent reference */
	DialogCloseTask(DialogContentView dcv) {
		owner = dcv;
	}

	/**
	 * Closes the dialog, removes the overlay and sets the expandable state
	 * again.
	 */
	@Override
	public final void run() {
		// overlay to the previous state
		if (owner.dialog != null) {
			owner.dialog.dismiss();
			owner.dialogCloseTimer();
		}
		owner.removeOverlay();
		owner.setExpandableState();
	}

}
