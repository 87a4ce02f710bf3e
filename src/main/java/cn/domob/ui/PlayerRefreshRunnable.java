/*
 * Runnable that calls refreshPlayer on the player when the handler runs it.
 */
package cn.domob.ui;

final class PlayerRefreshRunnable implements Runnable {
	final DialogContentView player;

	PlayerRefreshRunnable(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void run() {
		player.refreshPlayer();
	}
}
