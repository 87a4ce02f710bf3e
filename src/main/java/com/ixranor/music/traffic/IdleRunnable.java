/*
 * Runnable holding a service reference; its run method does nothing.
 */
package com.ixranor.music.traffic;

final class IdleRunnable implements Runnable {
	
	final Traffic3GService service;
	
	IdleRunnable(Traffic3GService service) {
		this.service = service;
	}

	@Override
	public final void run() {
	}

}
