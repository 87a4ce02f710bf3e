package com.ixranor.music.app.player.database;

import com.ixranor.a.device.AppEnvironment;

/**
 * Hands out the shared database for the application context.
 */
public final class DatabaseProvider {

	/**
	 * Always passes the application context, so callers need no Context of their own.
	 */
	public synchronized static MusicDatabase getInstance() {
		return MusicDatabase.getInstance(AppEnvironment.getContext());
	}

}
