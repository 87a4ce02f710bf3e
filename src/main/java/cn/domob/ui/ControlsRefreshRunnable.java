/*
 * Asks the player's controls to add the close button, and that method posts the work to the
 * handler.
 */
package cn.domob.ui;

final class ControlsRefreshRunnable implements Runnable {
	final DialogContentView player;

	ControlsRefreshRunnable(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void run() {
		player.controls.addCloseButton();
	}
}
