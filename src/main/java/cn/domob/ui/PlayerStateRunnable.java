/*
 * Runnable that calls updatePlayerState on the player when the handler runs it.
 */
package cn.domob.ui;

final class PlayerStateRunnable implements Runnable {
	final DialogContentView player;

	PlayerStateRunnable(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void run() {
		player.updatePlayerState();
	}
}
