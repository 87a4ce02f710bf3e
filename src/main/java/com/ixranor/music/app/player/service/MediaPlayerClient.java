/*
 * Wraps a bound MediaPlayerService so activities can drive playback without holding the service
 * directly. bind must be called first; the service field fills in only when onServiceConnected
 * runs, and until then, or after unbind or a disconnect, commands do nothing and queries return -1
 * or null. Each method forwards one call to the service.
 */
package com.ixranor.music.app.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixranor.music.app.player.entity.Song;

import java.util.List;

public final class MediaPlayerClient {

	/**
	 * Null until the connection callback runs and again after unbind or a service disconnect;
	 * every method checks it before forwarding.
	 */
	private MediaPlayerService service;
	/**
	 * Non-null only between bind and unbind; unbind uses it to tell whether a binding is held.
	 */
	private ServiceConnection connection;
	/**
	 * Context used for bindService; unbind must use the same one.
	 */
	private ContextWrapper context;

	/**
	 * Binds MediaPlayerService (creating it if needed); the service reference is set once the
	 * connection is made, so calls before that are dropped.
	 */
	public final void bind(ContextWrapper contextWrapper) {
		context = contextWrapper;
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The binder must be a PlayerBinder, or this cast throws ClassCastException.
				service = ((PlayerBinder) binder).service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		context.bindService(new Intent(context, MediaPlayerService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public final void playSourceList(String description, List<Song> songs) {
		if (service != null) {
			service.playSourceList(description, songs);
		}
	}

	/**
	 * Only asks the service to broadcast its status; it neither stops playback nor unbinds.
	 */
	public final void shutdown() {
		if (service != null)
			service.broadcastStatus();
	}

	public final void playSong(int id, int start, String info) {
		if (service != null) {
			service.playSong(id, start, info);
		}
	}

	public final void playSongInList(int start, List<Song> songs) {
		if (service != null) {
			service.playSongInList(start, songs);
		}
	}

	/**
	 * Unbinds only while a binding is held, so a client that never bound does not
	 * call unbindService.
	 */
	public final void unbind() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
			service = null;
		}
	}

	public final void removeSong(int songID) {
		if (service != null) {
			service.removeSong(songID);
		}
	}

	public final void resume() {
		if (service != null) {
			service.resume();
		}
	}

	public final void setPlayMode(int type) {
		if (service != null) {
			service.setPlayMode(type);
		}
	}

	public final void playShuffled(int start, String info) {
		if (service != null) {
			service.playShuffled(start, info);
		}
	}

	public final void seekTo(int time) {
		if (service != null) {
			service.seekTo(time);
		}
	}

	public final void playSongNext(Song song) {
		if (service != null) {
			service.playSongNext(song);
		}
	}

	public final void playNext() {
		if (service != null) {
			service.playNext();
		}
	}

	public final int getSourceType() {
		if (service != null) {
			return service.getSourceType();
		}
		// -1 is the not-bound value shared by every int getter here, so callers must tell it apart
		// from real values.
		return -1;
	}

	public final Song getCurrentSong() {
		if (service != null) {
			return service.getCurrentSong();
		}
		return null;
	}

	public final void playPrevious() {
		if (service != null) {
			service.playPrevious();
		}
	}

	public final int getPlayMode() {
		if (service != null) {
			return service.getPlayMode();
		}
		return -1;
	}

	public final void togglePause() {
		if (service != null) {
			service.togglePause();
		}
	}

	public final int getPlayerState() {
		if (service != null) {
			return service.getPlayerState();
		}
		return -1;
	}

	/**
	 * Returns the service's current song id rather than a time offset in the track.
	 */
	public final int getCurrentPosition() {
		if (service != null) {
			return service.getCurrentSongId();
		}
		return -1;
	}

	/**
	 * Forwards to getSourceParameter; null when not bound.
	 */
	public final String getSongTitle() {
		if (service != null) {
			return service.getSourceParameter();
		}
		return null;
	}

	public final int getDuration() {
		if (service != null) {
			return service.getDuration();
		}
		return -1;
	}

	public final void loadPlaylist() {
		if (service != null) {
			service.loadPlaylist();
		}
	}

	public final String getRecentSongIds() {
		if (service != null) {
			return service.getRecentSongIds();
		}
		return null;
	}

	public final int getPlayerPosition() {
		if (service != null) {
			return service.getPlayerPosition();
		}
		return -1;
	}

}
