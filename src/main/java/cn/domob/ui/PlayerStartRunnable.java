/*
 * Runnable that closes the player's video through closeVideo when it is run.
 */
package cn.domob.ui;

final class PlayerStartRunnable implements Runnable {
	final DialogContentView player;

	PlayerStartRunnable(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void run() {
		player.closeVideo();
	}
}
