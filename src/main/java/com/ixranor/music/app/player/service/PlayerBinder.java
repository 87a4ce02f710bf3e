/*
 * Carries a MediaPlayerService instance, which MediaPlayerClient reads after casting the binder it
 * receives.
 */
package com.ixranor.music.app.player.service;

import android.os.Binder;

public final class PlayerBinder extends Binder {

	final MediaPlayerService service;

	public PlayerBinder(MediaPlayerService service2) {
		super();
		this.service = service2;
	}

}
