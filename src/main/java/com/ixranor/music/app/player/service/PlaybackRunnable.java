/*
 * Runs one song while holding the service lock: it resets the MediaPlayer, prepares the song,
 * applies any pending seek and starts playback, then broadcasts position and duration with flag 0
 * every second until completionEnabled turns false. CompletionListener clears that flag at track
 * end, so the loop exits, sends closing broadcasts, resets the position and releases the lock.
 */
package com.ixranor.music.app.player.service;

import android.content.Intent;

import com.ixranor.a.util.StringUtils;

final class PlaybackRunnable implements Runnable {

	final MediaPlayerService service;

	private PlaybackRunnable(MediaPlayerService mediaPlayerService) {
		this.service = mediaPlayerService;
	}

	/**
	 * The byte parameter is unused; it only selects this package-visible constructor over the
	 * private one.
	 */
	PlaybackRunnable(MediaPlayerService mediaPlayerService, byte ignored) {
		this(mediaPlayerService);
	}

	@Override
	public final void run() {
		boolean acquired = false;
		try {
			// 获得锁，其他方法无法获得锁而无法继续其他操作
			this.service.lock.acquire();
			// Set only after acquire succeeds, so the catch releases the lock only if this thread
			// holds it.
			acquired = true;

			if (this.service.currentSong != null) {
				// 只有网络音乐才会执行
				if (this.service.sourceType != 0) {
					MediaPlayerService.updateRecentSongIds(this.service);
				}

				// 正式开始播放前必须先执行重置操作
				this.service.mediaPlayer.reset();
				// Remote sources with no local path stream from getUrl; local sources, or remote
				// ones with a path, play from getPath.
				if (this.service.sourceType != 0
						&& StringUtils.isBlank(this.service.currentSong.getPath())) {
					MediaPlayerService.prepareSong(this.service,
							this.service.currentSong.getUrl());
				} else {
					MediaPlayerService.prepareSong(this.service,
							this.service.currentSong.getPath());
				}

				// 需要时跳转到上次的播放位置
				if (this.service.pendingSeek) {
					this.service.mediaPlayer
							.seekTo(this.service.currentPosition);
				}
				MediaPlayerService.clearPendingSeek(this.service);

				// 开始播放
				this.service.mediaPlayer.start();
				this.service.completionEnabled = true;

				MediaPlayerService.clearReachedEnd(this.service);

				MediaPlayerService.clearPendingNextTrack(this.service);

				// 更新自定义的播放状态
				this.service.playerState = 3;

				// 在播放时向外广播播放状态
				while (this.service.completionEnabled) {
					// Position is broadcast only while playerState is 3, the value set just above
					// when playback starts; other states skip the broadcast but the loop keeps
					// sleeping.
					if (this.service.playerState == 3) {
						this.service.currentPosition = this.service.mediaPlayer
								.getCurrentPosition();
						this.service.sendBroadcast(new Intent(
								"com.ixranor.music.app.player.brocast")
								.putExtra("flag", 0)
								.putExtra("currentPosition",
										this.service.currentPosition)
								.putExtra("duration",this.service.mediaPlayer.getDuration()));
						this.service.mediaPlayer.getDuration();

					}
					// once a second, paused or not (a paused player must not spin the loop)
					Thread.sleep(1000L);
				}
				// 循环结束后广播最后的播放进度
				if (this.service.mediaPlayer != null
						&& this.service.playerState != 5
						&& this.service.playerState != 6) {
					// This closing broadcast is skipped when playerState is 5 or 6.
					this.service.sendBroadcast(new Intent(
							"com.ixranor.music.app.player.brocast")
							.putExtra("flag", 0).putExtra("currentPosition",
									this.service.mediaPlayer
											.getCurrentPosition())
							.putExtra("duration",
									this.service.mediaPlayer.getDuration()));
					this.service.mediaPlayer.getDuration();
				}
				if (this.service.pendingNextTrack) {
					this.service.sendBroadcast(new Intent(
							"com.ixranor.music.app.player.brocast").putExtra(
							"flag", 0).putExtra("currentPosition", 0)
							.putExtra("duration",
									this.service.getDuration()));
					this.service.getDuration();
				}
				this.service.getDuration();

				// 重置播放位置
				this.service.currentPosition = 0;

				if (this.service.reachedEnd) {
					this.service.clearPlayback();
				}

				this.service.lock.release();
				return;
			}
			this.service.lock.release();
		} catch (Exception e) {
			e.printStackTrace();
			if (acquired) {
				this.service.lock.release();
			}
		}
	}
}
