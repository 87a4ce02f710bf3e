/*
 * Runs a background music service that owns one MediaPlayer, the current playlist and the current
 * song, and takes control calls through its binder or through start intents carrying an integer
 * "flag" extra. Playlists are loaded according to sourceType and sourceParameter, switchSong picks
 * the next song according to playMode, and startPlayback updates the notification, broadcasts, and
 * hands the actual preparation to a PlaybackRunnable on the cached thread pool. onCreate restores
 * the saved song, position, mode and source through restoreState, and flag 5 saves them before
 * shutting down. Screens learn of every change only from broadcasts on one action whose "flag"
 * extra is 1 (progress), 2 (status), 3 (paused) or 6 (prepared). Package-private fields and static
 * helpers let other classes in this package read and change the playback state.
 */
package com.ixranor.music.app.player.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.player.ListMainActivity;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.FolderStore;
import com.ixranor.music.app.player.entity.AlbumInfo;
import com.ixranor.music.app.player.entity.ArtistInfo;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.player.preference.PlayerCommandSender;
import com.ixranor.music.app.player.util.PlayerUtils;
import com.ixranor.task.PlayTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 音乐播放Service <br/>
 * 对外提供控制播放相关的接口，提供多种顺序的播放方式，自动保存播放状态并在启动的时候恢复
 * 之前的播放状态。
 */
public class MediaPlayerService extends Service {
	
	/**
	 * The same binder instance is returned from onBind for every client.
	 */
	private final IBinder binder = new PlayerBinder(this);
	MediaPlayer mediaPlayer;
	Song currentSong;
	/**
	 * Position in milliseconds: set on pause from the player, restored on startup, and broadcast
	 * so a restored song can resume where it stopped.
	 */
	int currentPosition = 0;
	/**
	 * 0 plays the list in order and stops at the end, 1 is random, 2 repeats the current song
	 * through MediaPlayer looping, 3 loops the whole list.
	 */
	private int playMode;
	/**
	 * Chooses which query loadPlaylist runs; 0 means a caller-supplied list that loadPlaylist
	 * leaves untouched.
	 */
	int sourceType;
	/**
	 * Values used here: 0 no list, 1 playing local, 2 paused, 3 playing, 4 network buffering, 5
	 * finished, 6 shut down, 7 initializing, 8 paused by flag 1.
	 */
	int playerState;
	/**
	 * Cleared before each deliberate stop or release in this class, so that stop is not taken as
	 * the natural end of a song.
	 */
	boolean completionEnabled = true;
	private List playlist;
	/**
	 * IDs played in random mode, oldest first; the last entry is the current song, and "previous"
	 * walks back through it.
	 */
	private List randomHistory;
	/**
	 * Argument for the sourceType query, such as an artist or a folder path.
	 */
	private String sourceParameter;
	/**
	 * True while a restored song has not been started yet; it keeps the restored position in
	 * broadcasts, and togglePause then restarts the song through playSong.
	 */
	boolean pendingSeek = false;

	private ExecutorService executor = null;
	private PendingIntent contentIntent;
	private Notification notification;
	private NotificationManager notificationManager;

	final Semaphore lock = new Semaphore(1);

	private FolderStore songRepository;
	/**
	 * Comma-separated recent IDs, newest first, always ending with a trailing comma, for example
	 * "3,5,7,".
	 */
	String recentSongIds;
	/**
	 * Persisted "isStartup" value; null or "true" means no play, next or previous command has
	 * arrived since the last saved shutdown.
	 */
	private String startupFlag;
	// completionListener is set to pLaYer
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);
	// bufferingListener is set to pLaYer
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(
			this);
	// errorListener is set to pLaYer
	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	/**
	 * Set when the song being removed cannot be replaced by another one.
	 */
	boolean reachedEnd = false;
	/**
	 * Tells togglePause to call startPlayback for a new song instead of resuming the stopped
	 * player.
	 */
	boolean pendingNextTrack = false;
	/**
	 * Marks a pause made by flag 8, so that flag 7 resumes playback only in that case.
	 */
	private boolean pausedBySystem = false;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player has to exist before restoreState, which may call setLooping on it.
		mediaPlayer = new MediaPlayer();

		playlist = new ArrayList();
		randomHistory = new ArrayList();
		executor = Executors.newCachedThreadPool();
		songRepository = new FolderStore();
		// restore state
		pendingSeek = true;
		// Loads the list and the current song while pendingSeek is true, so the restored position
		// is kept.
		restoreState();
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnErrorListener(errorListener);
		// Keeps the CPU awake while the player runs with the screen off.
		mediaPlayer.setWakeMode(this.getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Tapping the ongoing notification opens the list activity.
		contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
				ListMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification();
		// Ongoing, so the user cannot swipe the notification away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
	}

	@Override
	public void onDestroy() {
		// Cleared first so that releasing the player is not treated as a finished song.
		completionEnabled = false;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Lets queued playback tasks finish but accepts no new ones.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Intents without an action, such as a restart with a null intent, are ignored.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (intent.getAction().equals("com.ixranor.music.app.player.service.meidaplayer")) {
			// The "flag" extra selects the command; -1 when it is absent, which matches no branch.
			int flag = intent.getIntExtra("flag", -1);
			if (flag == 0) {// 加载列表
				loadPlaylist();
			}else if (flag == 1) {
				// Pauses only when the state is 3, then marks state 8 so this pause differs from a
				// user pause (2).
				if (playerState == 3) {
					togglePause();
					// 这里状态值特殊标记一下
					playerState = 8;
					// 发个广播通知播放器界面切换图标
					Intent intentSend = new Intent(
							"com.ixranor.music.app.player.brocast");
					intentSend.putExtra("flag", 3);
					sendBroadcast(intentSend);
				}
			}else if (flag == 8) {
				// A pause from outside the user, for example an interruption; pausedBySystem lets
				// flag 7 undo it later.
				if (playerState == 3) {
					togglePause();
					// 标记为被动暂停，以便之后自动恢复播放
					pausedBySystem = true;
					// 发个广播通知播放器界面切换图标
					Intent intentSend = new Intent(
							"com.ixranor.music.app.player.brocast");
					intentSend.putExtra("flag", 3);
					sendBroadcast(intentSend);
				}
			}else if (flag == 5) {
				// Shutdown command: persists the playback state, removes the notification,
				// releases the player and stops the service.
				PlayerCommandSender psd = new PlayerCommandSender(
						MediaPlayerService.this, true);
				String[] pvaluearr = new String[6];
				pvaluearr[0] = String.valueOf(getCurrentSongId());
				// Local lists restart from zero, and their state is not saved at all by the check
				// below.
				if (sourceType == 0) {// 如果当前是本地音乐重置为0
					currentPosition = 0;
				}
				// 保存播放状态和播放进度
				if (sourceType != 0) {
					pvaluearr[1] = String.valueOf(currentPosition);
					pvaluearr[2] = String.valueOf(playMode);
					pvaluearr[3] = String.valueOf(sourceType);
					pvaluearr[4] = sourceParameter;
					pvaluearr[5] = recentSongIds;
					psd.saveState(pvaluearr);
					psd.putValue("isStartup", "true");
				}
				// 清掉状态栏通知
				notificationManager.cancel(0);
				// State 6 marks that the service is being torn down.
				playerState = 6;
				completionEnabled = false;
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
				}
				mediaPlayer = null;
				executor.shutdown();
				stopSelf();
			}else if (flag == 2) {
				// The first play command clears the startup marker both in memory and in storage.
				if (startupFlag == null || startupFlag.equals("true")) {
					startupFlag = "false";
					// 顺便修改startupFlag标识
					new PlayerCommandSender(MediaPlayerService.this, true).putValue(
							"isStartup", "false");
				}
				// No list (0) or a finished list (5) has nothing to pause or resume.
				if(playerState != 0 && playerState != 5)
				{
					togglePause();
				}
			}else if (flag == 7) {
				// 如果是被动暂停的则恢复播放
				if (playerState == 2 && pausedBySystem) {
					// Resumes only a pause that flag 8 made; a user pause keeps pausedBySystem
					// false, so it stays paused.
					togglePause();
					// 恢复初始标识
					pausedBySystem = false;
				}
			}else if (flag == 4) {
				if (startupFlag == null || startupFlag.equals("true")) {
					startupFlag = "false";
					// 顺便修改startupFlag标识
					new PlayerCommandSender(MediaPlayerService.this, true).putValue(
							"isStartup", "false");
				}
				// Next and previous also count as the first user action, which is why they clear
				// the startup marker too.
				playNext();
			}else if (flag == 3) {
				if (startupFlag == null || startupFlag.equals("true")) {
					startupFlag = "false";
					// 顺便修改startupFlag标识
					new PlayerCommandSender(MediaPlayerService.this, true).putValue(
							"isStartup", "false");
				}
				playPrevious();
			}else if (flag == 6) {
				// Stops the service if no play, next or previous command has arrived since
				// startup.
				int position = currentPosition;
				int duration = getDuration();
				if (startupFlag == null || startupFlag.equals("true")) {
					// 如果是第一次点击(播放)先退出服务
					stopSelf();
				}
			}
		}
	}

	/**
	 * 开始某些播放 <br/>
	 * 当切换（或者自动切换）歌曲的时候自动开始播放该曲目
	 */
	private void startPlayback() {
		// Marks the new state, records an analytics event, stops any current song, refreshes the
		// notification and broadcasts, then queues a PlaybackRunnable so preparation runs off the
		// calling thread.
		completionEnabled = false;
		if (sourceType == 0) {
			playerState = 1;// 1 播放
		}else {
			playerState = 4;// 4 网络段缓冲
		}
		// playerState is 1 here exactly when sourceType is 0, so the local event is recorded only
		// for local sources.
		if (sourceType == 0
				|| playerState == 1) {
			MobclickAgent.onEvent(getApplicationContext(), "play_local_music");// 本地播放统计
		}else {
			MobclickAgent.onEvent(getApplicationContext(), "play_network_music");// 非本地播放统计
		}
		// Stopping first, so a song that is still running does not overlap with the new one.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// 如果当前歌曲非空
		if (currentSong != null) {
			notification.tickerText = getTitle();
			String itemName = currentSong.getName();
			if (TextUtils.isEmpty(itemName)) {
				// 如果歌曲名称为空取文件名
				itemName = PlayerUtils.getNameFromFileName(currentSong.getDisplayName());
			}
			notification.setLatestEventInfo(this, itemName, currentSong
					.getArtistInfo().getName(), contentIntent);
			// One millisecond later than now, so the new notification sorts as the latest.
			notification.when = System.currentTimeMillis() + 1;
			notificationManager.notify(0, notification);
			// 广播播放状态
			broadcastPlaybackState();
		}
		// start playing
		executor.execute(new PlaybackRunnable(this, (byte) 0));
	}

	/**
	 * 广播播放状态
	 */
	private void broadcastPlaybackState() {
		// Sends flag 1 with the title and duration; the position is the restored one only while
		// pendingSeek is true, and 0 otherwise.
		Intent intent = new Intent("com.ixranor.music.app.player.brocast")
				.putExtra("flag", 1)
				.putExtra("title", getTitle())
				.putExtra("currentPosition", pendingSeek ? currentPosition : 0)
				.putExtra("duration", getDuration());
		sendBroadcast(intent);
		if (pendingSeek) {
			int position = currentPosition;
		}
		int duration = getDuration();
	}

	/**
	 * 在播放列表中切换歌曲
	 * 
	 * @param switcherType
	 *            1.下一首，2上一首
	 * @param autoStart 
	 **/
	private void switchSong(int switcherType, boolean autoStart) {
		// switcherType 0 is the automatic advance after completion, 1 is next, and any other
		// value, such as 2, is previous; autoStart false only moves currentSong and broadcasts.
		// Nothing happens when currentSong or playlist is null.
		if (currentSong != null && playlist != null) {
			switch (playMode) {
			// Sequential mode: a user next or previous wraps around, but the automatic advance
			// stops at either end.
			case 0: // 列表当前页顺序播放
				if (playlist.size() == 1) {
					// With one song, the automatic advance ends playback, while a button replays
					// the same song.
					if (switcherType != 0) {
						// 如果列表只有一首切有下一首或上一首按钮事件则重复播放当前一首
						if (autoStart) {// autoStart 标识用于控制切换歌曲后自动播放还是只准备
							// 开始
							startPlayback();
						}else {
							broadcastPlaybackState();
						}
					}else {
						clearPlayback();
					}
				}else {
					// Finds the index of the current song by ID; if it is not in the list, the
					// switch below does nothing.
					int position = -1;
					for (int i = 0, length = playlist.size(); i < length; i++) {
						if (((Song) playlist.get(i)).getId() == currentSong
								.getId()) {
							position = i;
							break;
						}
					}
					if (position != -1) {
						// search playlist and locate current song
						if (switcherType == 0 || switcherType == 1) {// 下一首
							if (position < playlist.size() - 1) {
								currentSong = (Song) playlist
										.get(position + 1);
								if (autoStart) {
									startPlayback();
								}else {
									broadcastPlaybackState();
								}
							}else {
								// Past the last song: completion stops through clearPlayback,
								// while next wraps to index 0.
								if (switcherType == 0) {
									clearPlayback();
								}else {
									currentSong = (Song) playlist.get(0);
									if (autoStart) {
										startPlayback();
									}else {
										broadcastPlaybackState();
									}
								}
							}
						}else {// 上一首或其他情况都进入该分支
							if (position > 0) {
								currentSong = (Song) playlist
										.get(position - 1);
								if (autoStart) {
									startPlayback();
								}else {
									broadcastPlaybackState();
								}
							}else {
								// Before the first song: completion stops, while previous wraps to
								// the last index.
								if (switcherType == 0) {
									clearPlayback();
								}else {
									currentSong = (Song) playlist
											.get(playlist.size() - 1);
									if (autoStart) {
										startPlayback();
									}else {
										broadcastPlaybackState();
									}
								}
							}
						}
					}
				}
				break;
			case 1: // 列表当前页随机播放
				// Random mode with one or two songs is handled directly: one song replays, two
				// songs alternate.
				if (playlist.size() == 1) { // 如果列表就一首歌那就重复播放当前一首
					if (autoStart) {
						startPlayback();
					}else {
						broadcastPlaybackState();
					}
				}else if (playlist.size() == 2) { // 如果列表只有两首
					if (currentSong.getId() == ((Song) playlist
							.get(0)).getId()) {
						currentSong = (Song) playlist.get(1);
					}else {
						currentSong = (Song) playlist.get(0);
					}
					if (autoStart) {
						startPlayback();
					}else {
						broadcastPlaybackState();
					}
				}else { // 列表正常才具备随机播放的价值
					if (switcherType == 0 || switcherType == 1) {// 下一首
						// Draws again until the index holds a different ID; with at least three
						// songs this ends, and the choice is added to the history.
						int position = new Random().nextInt(playlist
								.size()); // 取一个下一首的列表位置
						// 不允许跟当前重复
						while (currentSong.getId() == ((Song) playlist
								.get(position)).getId()) {
							position = new Random().nextInt(playlist.size());
						}
						currentSong = (Song) playlist.get(position);
						randomHistory.add(currentSong.getId());
					}else {// 上一首或其他情况都进入该分支
						// With at most one history entry, currentSong stays unchanged and is
						// replayed.
						if (randomHistory.size() > 1) { // 如果记录的历史超过一条则循环查找规则的歌曲，否则当做没有历史记录
							Song song = null;
							int hisSize = randomHistory.size();
							// 从后往前查找仍在列表中的历史歌曲
							int index = hisSize - 1;
							// Searches backwards for the nearest earlier entry still in the list.
							// Example: history [a,b,c] with c current: index 2 finds b at
							// history[1], index becomes 1, and the trim below removes c, leaving
							// [a,b].
							for (; index > 0; index--) {
								song = findSongById(((Integer) randomHistory
										.get(index - 1)).intValue());
								if (song != null) {
									index--;
									break;
								}
							}
							// No earlier entry survives in the list, so history restarts from a
							// random song.
							if (song == null) {
								randomHistory.clear();
								currentSong = null;
								if (playlist.size() > 0) {
									// 取一个下一首的列表位置
									int position = new Random()
											.nextInt(playlist.size());
									currentSong = (Song) playlist
											.get(position);
									randomHistory.add(currentSong.getId());
								}
							}else {
								// Drops every entry after the chosen song, so the chosen song is
								// the last entry again.
								for (int i = hisSize - 1; i > index; i--) {
									randomHistory.remove(i);
								}
								currentSong = song;
							}
						}
					}
					if (autoStart) {
						startPlayback();
					}else {
						broadcastPlaybackState();
					}
				}
				break;
			// Repeat-one mode replays the current song for every switch type.
			case 2:// 当前一首自动循环
				if (autoStart) {
					startPlayback();
				}else {
					broadcastPlaybackState();
				}
				break;
			// Loop mode wraps at both ends, whatever caused the switch.
			case 3: // 列表当前页顺序循环
				if (playlist.size() == 1) {
					// 如果列表只有一首切有下一首或上一首按钮事件则重复播放当前一首
					if (autoStart) {
						startPlayback();
					}else {
						broadcastPlaybackState();
					}
				}else {
					int position = -1;
					for (int i = 0, length = playlist.size(); i < length; i++) {
						if (((Song) playlist.get(i)).getId() == currentSong
								.getId()) {
							position = i;
							break;
						}
					}
					if (position != -1) {
						// search playlist and locate current song
						if (switcherType == 0 || switcherType == 1) {// 下一首
							if (position < playlist.size() - 1) {
								currentSong = (Song) playlist
										.get(position + 1);
							}else {
								currentSong = (Song) playlist.get(0);
							}
							if (autoStart) {
								startPlayback();
							}else {
								broadcastPlaybackState();
							}
						}else {// 上一首或其他情况都进入该分支
							if (position > 0) {
								currentSong = (Song) playlist
										.get(position - 1);
							}else {
								currentSong = (Song) playlist
										.get(playlist.size() - 1);
							}
							if (autoStart) {
								startPlayback();
							}else {
								broadcastPlaybackState();
							}
						}
					}
				}
				break;
			}
			// After any switch that left a song, runs a PlayTask with one of two codes, chosen by
			// whether the URL starts with "http"; clearPlayback nulls currentSong, so a stop skips
			// this.
			if (currentSong != null) {
				// 如果url为空则表示没有播放链接
				if (StringUtils.isBlank(getUrl())
						|| !getUrl().startsWith("http")) {
					// 本地播放
					new PlayTask().execute(Integer.valueOf(71));
				}else {
					new PlayTask().execute(Integer.valueOf(70));
				}
			}
		}
	}

	/**
	 * 设置数据源并准备播放，准备完成后广播当前歌曲信息
	 * 
	 * @param service
	 *            播放服务
	 * @param dataSource
	 *            数据源
	 **/
	static void prepareSong(MediaPlayerService service, String dataSource) {
		// Sets the source and prepares synchronously, then broadcasts flag 6 with the full song
		// metadata; the album picture goes under both "albumPic" and "iconUrl". Any failure is
		// printed and nothing is broadcast.
		try {
			service.mediaPlayer.setDataSource(dataSource);
			service.mediaPlayer.prepare();
			Intent intent = new Intent("com.ixranor.music.app.player.brocast");
			intent.putExtra("id", service.getCurrentSongId());
			intent.putExtra("flag", 6);
			intent.putExtra("currentPosition", service.currentPosition);
			intent.putExtra("duration", service.getDuration());
			intent.putExtra("title", service.getTitle());
			intent.putExtra("url", service.getUrl());
			intent.putExtra("albumPic", service.getAlbumPic());
			intent.putExtra("iconUrl", service.getAlbumPic());
			intent.putExtra("isNet", service.isNetworkSong());
			intent.putExtra("path", service.getPath());
			intent.putExtra("artist", service.getArtist());
			intent.putExtra("album", service.getAlbum());
			intent.putExtra("fileName", service.getFileName());
			intent.putExtra("lyricPath", service.getLyricPath());
			service.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 当前歌曲播放完成后自动切换 **/
	static void playNextOnCompletion(MediaPlayerService service) {
		// Package-private static helpers like this one let other classes in this package drive the
		// service; 0 lets sequential mode stop at the list end.
		service.switchSong(0, true);
	}

	/**
	 * 根据ID查找歌曲
	 * 
	 * @param songId
	 *            歌曲ID
	 **/
	private Song findSongById(int songId) {
		// Linear search by ID; returns null when no song in the playlist has that ID.
		int count = playlist.size();
		Song song;
		for (int i = 0; i < count; i++) {
			song = (Song) playlist.get(i);
			if (song.getId() == songId) {
				return song;
			}
		}
		return null;
	}

	/**
	 * 把当前歌曲记录到最近播放ID串的最前面，最多保留15条
	 **/
	static void updateRecentSongIds(MediaPlayerService service) {
		// Moves the current ID to the front. Example: "5,3,7," with current 3 gives others "5,7,"
		// and the result "3,5,7,"; split drops the trailing empty item.
		if (!TextUtils.isEmpty(service.recentSongIds)) {
			String[] ids = service.recentSongIds.split(",");
			int length = ids.length;
			String others = "";
			boolean found = false;
			String othersWithoutLast = "";
			for (int i = 0; i < length; i++) {
				if (!ids[i].equals(String.valueOf(service.currentSong.getId()))) {
					others = others + ids[i] + ",";
					if (i < ids.length - 1) {
						othersWithoutLast = othersWithoutLast + ids[i] + ",";
					}
				}else {
					found = true;
				}
			}
			// Keeps at most 15 IDs: when 15 others remain, the last one is dropped, so 14 old IDs
			// plus the current one remain.
			if ((found ? length - 1 : length) < 15) {
				service.recentSongIds = String.valueOf(service.currentSong.getId()) + "," + others;
				return;
			}
			service.recentSongIds = String.valueOf(service.currentSong.getId()) + "," + othersWithoutLast;
			return;
		}
		// With no history yet the string becomes the single ID plus a trailing comma.
		service.recentSongIds = String.valueOf(service.currentSong.getId()) + ",";
	}

	/**
	 * Package-private static setters that reset single flags from outside the class.
	 */
	static void clearPendingSeek(MediaPlayerService service) {
		service.pendingSeek = false;
	}

	static void clearReachedEnd(MediaPlayerService service) {
		service.reachedEnd = false;
	}

	static void clearPendingNextTrack(MediaPlayerService service) {
		service.pendingNextTrack = false;
	}

	/**
	 * 恢复播放状态 在服务启动的时候自动恢复保存的播放状态
	 **/
	private void restoreState() {
		// Reads the saved values as strings; the numeric ones are parsed with Integer.valueOf
		// below.
		PlayerCommandSender psd = new PlayerCommandSender(this, false);
		startupFlag = psd.getValue("isStartup");// 恢复播放状态，并获取是否启动命令
		String playerFlagTemp = psd
				.getValue("player_flag");
		sourceParameter = psd
				.getValue("player_parameter");
		String currentIdTemp = psd
				.getValue("player_id");
		String indexTemp = psd
				.getValue("player_currentduration");
		String playModeTemp = psd
				.getValue("player_mode");
		// 最近播放播放过的歌曲ID串，以逗号分隔，不要处理，因为查询最近播放列表会用到
		recentSongIds = psd.getValue("player_lately");
		// Without a saved source, the full library (1) is used.
		if (TextUtils.isEmpty(playerFlagTemp)) {
			sourceType = 1;
		}else {
			sourceType = Integer.valueOf(playerFlagTemp).intValue();
		}
		// Must run before the current song is looked up, because the lookup searches this list.
		loadPlaylist();
		/** 画面状态置为初始化中 **/
		playerState = 7;// 7 即初始化中
		// No saved song, or -1: starts at the first song, or state 0 when the list is empty.
		if (TextUtils.isEmpty(currentIdTemp) || currentIdTemp.equals("-1")) {
			if (playlist.size() != 0) {
				currentSong = (Song) playlist.get(0);
			}else {
				// 如果列表是空的则设置播放状态为停止
				playerState = 0;// 0
			}
		}else {
			// Local source: searches the list by ID; loadPlaylist has no case for 0, so the list
			// here is the one onCreate created.
			if (sourceType == 0) {
				int count = playlist.size();
				for (int i = 0; i < count; i++) {
					Song song = (Song) playlist.get(i);
					if (song.getId() == Integer
							.valueOf(currentIdTemp).intValue()) {
						currentSong = song;
						break;
					}
				}
				// 如果未找到的话就加载全部列表
				if (currentSong == null) {
					// The saved local song was not found, so the service falls back to the full
					// library and its first song.
					sourceType = 1;
					loadPlaylist();
					if (playlist.size() != 0) {
						currentSong = (Song) playlist.get(0);
					}else {
						// 如果列表是空的则设置播放状态为停止
						playerState = 0;// 0
					}
				}
			}else {
				// Other sources fetch the saved song directly from the repository.
				currentSong = songRepository.getSongById(Integer
						.valueOf(currentIdTemp).intValue());
			}
		}
		// The saved position is kept only when a value was stored.
		if (!TextUtils.isEmpty(indexTemp)) {
			currentPosition = Integer.valueOf(indexTemp).intValue();
		}
		if (TextUtils.isEmpty(playModeTemp)) {
			playMode = 0;// 0即列表顺序播放
		}else {
			playMode = Integer.valueOf(playModeTemp).intValue();
			// Repeat-one depends on the player looping, so the restored mode is applied to the
			// player too.
			if (playMode == 2) {
				mediaPlayer.setLooping(true);
			}
			// Random mode starts its history with the restored song, so "previous" has a starting
			// point.
			if (playMode == 1
					&& currentSong != null) {
				randomHistory.add(Integer.valueOf(currentSong.getId()));
			}
		}
		int duration = currentPosition;
		int max = getDuration();
	}

	/**
	 * 切换到播放停止状态 <br/>
	 * 调用该方法后播放器状态应该停止，画面复位。 当没有曲目可切换，或者播放列表结束的时候，将会转入停止状态。
	 * **/
	final void clearPlayback() {
		// Nulls the song before building the intent, so the title is the fixed text, the ID is -1
		// and the other song fields are null.
		playerState = 5;// 5 播放器状态切换到播放完成相当于停止
		currentSong = null;
		currentPosition = 0;
		Intent intent = new Intent("com.ixranor.music.app.player.brocast");
		intent.putExtra("flag", 2);
		intent.putExtra("currentPosition", 0);
		intent.putExtra("duration", 0);
		intent.putExtra("title", getTitle());
		intent.putExtra("albumPic", getAlbumPic());
		intent.putExtra("isNet", isNetworkSong());
		intent.putExtra("id", getCurrentSongId());
		intent.putExtra("url", getUrl());
		intent.putExtra("path", getPath());
		sendBroadcast(intent);
	}

	/** 获取当前播放的歌曲名称 **/
	final String getTitle() {
		// Without a song, a fixed display text is shown; without a song name, a name taken from
		// the file name is used.
		if (currentSong == null) {
			// 如果当前歌曲为空显示固定话语
			return "随心听音乐";
		}else {
			// 歌曲名称为空时取文件名
			if (TextUtils.isEmpty(currentSong.getName())) {
				return PlayerUtils.getNameFromFileName(currentSong.getDisplayName());
			}else {
				// Formats "artist-name"; for example artist "A" and song "B" give "A-B".
				return new StringBuilder(String.valueOf(currentSong.getArtistInfo()
						.getName())).append("-").append(currentSong.getName())
						.toString();
			}
		}
	}

	/** 获取当前播放的歌曲是否是网络歌曲 **/
	final boolean isNetworkSong() {
		// Null-safe accessors: each returns null (false for isNetworkSong) when no song is
		// current.
		return currentSong == null ? false : currentSong.isNet();
	}

	/** 获取当前播放的歌曲URL **/
	final String getUrl() {
		return currentSong == null ? null : currentSong.getUrl();
	}

	/** 获取当前播放的歌曲图片URL **/
	final String getAlbumPic() {
		return currentSong == null ? null : currentSong.getAlbumPic();
	}

	/** 获取当前播放的歌曲路径 **/
	final String getPath() {
		return currentSong == null ? null : currentSong.getPath();
	}

	/** 获取当前播放的歌曲文件名 **/
	final String getFileName() {
		return currentSong == null ? null : currentSong.getDisplayName();
	}

	/** 获取当前播放的歌曲歌词路径 **/
	final String getLyricPath() {
		return currentSong == null ? null : currentSong.getLyricPath();
	}

	/** 获取当前播放的歌曲歌手 **/
	final String getArtist() {
		return currentSong == null ? null : currentSong.getArtist();
	}

	/** 获取当前播放的歌曲专辑 **/
	final String getAlbum() {
		return currentSong == null ? null : currentSong.getAlbum();
	}

	/**
	 * 尚未加载播放列表时加载列表，并广播当前的播放器状态
	 **/
	public final void resume() {

		// Acts only in state 0: loads the list, selects its first song as paused (2), or stays 0
		// if the list is empty, and broadcasts flag 2.
		if (playerState == 0) {// 0 尚未初始化列表(即没有播放列表)
			loadPlaylist();
			playerState = 2;// 2 暂停
			if (playlist.size() != 0) {
				currentSong = (Song) playlist.get(0);
			}else {
				// 如果列表是空的则设置播放状态为停止
				playerState = 0;// 0
			}
			// 发个广播告诉用户播放界面状态值已经改变
			Intent intent = new Intent("com.ixranor.music.app.player.brocast");
			intent.putExtra("id", getCurrentSongId());
			intent.putExtra("flag", 2);
			intent.putExtra("currentPosition", currentPosition);
			intent.putExtra("duration", getDuration());
			intent.putExtra("title", getTitle());
			intent.putExtra("url", getUrl());
			intent.putExtra("albumPic", getAlbumPic());
			intent.putExtra("iconUrl", getAlbumPic());
			intent.putExtra("isNet", isNetworkSong());
			intent.putExtra("path", getPath());
			intent.putExtra("artist", getArtist());
			intent.putExtra("album", getAlbum());
			intent.putExtra("fileName", getFileName());
			intent.putExtra("lyricPath", getLyricPath());
			sendBroadcast(intent);
			int duration_int = currentPosition;
			int max = getDuration();
		}
	}

	/**
	 * 播放指定的位置
	 **/
	public final void seekTo(int pos) {
		// Passes straight to the player, with no check of state or range.
		mediaPlayer.seekTo(pos);
	}

	/**
	 * 设置播放列表中的指定位置指向的歌曲，开始播放它
	 * 
	 * @param songId
	 *            歌曲ID
	 * @param playerFlag
	 *            源列表标记
	 * @param sourceParameter
	 *            源列表参数
	 **/
	public final void playSong(int songId, int playerFlag,
			String sourceParameter) {
		// 源变动的情况需要重新加载源列表
		if (sourceType != playerFlag) {
			// A change of source reloads the list before the song is searched in it.
			sourceType = playerFlag;
			this.sourceParameter = sourceParameter;
			loadPlaylist();
		}
		// Assigned again because the reload above runs only when the source type changed.
		this.sourceParameter = sourceParameter;
		sourceType = playerFlag;
		// Local source: only songs in the current list can be chosen; if the ID is missing,
		// currentSong stays unchanged.
		if (sourceType == 0) {
			// search playlist and locate to specific song
			for (Song song : (List<Song>) playlist) {
				if (song.getId() == songId) {
					// assign new song to currentsong
					currentSong = song;
					// pendingSeek means start playback from beginning
					pendingSeek = false;
					break;
				}
			}
		}else {
			// pendingSeek survives when the same song is played again, so a restored song resumes
			// at its saved position.
			if (currentSong != null && currentSong.getId() != songId) {
				pendingSeek = false;
			}
			currentSong = songRepository.getSongById(songId);
			// Network-style source: the song comes from the repository and the state becomes 3.
			playerState = 3;// 3 缓存中
		}
		if (playMode == 1) {
			// Random mode restarts its history from the chosen song.
			randomHistory.clear();
			randomHistory.add(Integer.valueOf(currentSong.getId()));
		}
		// start playing
		startPlayback();
	}

	/**
	 * 无序播放指定数据源列表
	 * 
	 * @param playerFlag
	 *            指定播放器支持
	 * @param sourceParameter
	 *            指定需要加载的参数列表
	 **/
	public final void playShuffled(int playerFlag, String sourceParameter) {
		// 源变动的情况需要重新加载源列表
		if (playerFlag == sourceType
				&& sourceParameter
						.equals(this.sourceParameter == null ? ""
								: this.sourceParameter)) {
		}else {
			// Reloads only when the source or parameter differs; a null stored parameter counts as
			// "".
			sourceType = playerFlag;
			this.sourceParameter = sourceParameter;
			loadPlaylist();
		}
		sourceType = playerFlag;
		this.sourceParameter = sourceParameter;
		playMode = 1;// 1
		// 随机模式下需要先清除一下历史记录
		randomHistory.clear();
		// Picks a random starting song and resets the position; an empty list stops playback
		// instead.
		if (playlist.size() > 0) {
			// 取一个下一首的列表位置
			int position = new Random().nextInt(playlist.size());
			currentSong = (Song) playlist.get(position);
			randomHistory.add(currentSong.getId());
			currentPosition = 0;
			// start playing
			startPlayback();
		}else {
			// 如果列表是空的则清空播放状态
			completionEnabled = false;
			// Stops directly, because clearPlayback only changes state and broadcasts.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			currentSong = null;
			currentPosition = 0;
			clearPlayback();
		}
	}

	/**
	 * 设置播放列表中的指定歌曲开始播放，这个方法主要提供给本地音乐模块使用。
	 * 
	 * @param songId
	 *            歌曲ID
	 * @param list
	 *            本地列表
	 **/
	public final void playSongInList(int songId, List list) {
		// 本地音乐也是特殊的源
		playlist = list;
		// Stores the caller's list reference and marks it local (0), so loadPlaylist's default
		// case leaves it alone.
		sourceParameter = null;
		sourceType = 0;
		// search playlist and locate to specific song
		for (Song song : (List<Song>) playlist) {
			if (song.getId() == songId) {
				// assign new song to currentsong
				currentSong = song;
				// pendingSeek means start playback from beginning
				pendingSeek = false;
				break;
			}
		}
		if (playMode == 1) {
			randomHistory.clear();
			randomHistory.add(Integer.valueOf(currentSong.getId()));
		}
		// start playing
		startPlayback();
	}

	/**
	 * 将一首歌设置为首歌 并马上开启播放
	 * 
	 * @param songobject
	 *            歌曲对象
	 **/
	public final void playSongNext(Song songobject) {
		// Inserts the song at the front of the current list and plays it at once from position 0.
		playlist.add(0, songobject);
		// play first song
		currentSong = (Song) playlist.get(0);
		// Appended whatever the mode, so random "previous" can come back to it.
		randomHistory.add(Integer.valueOf(currentSong.getId()));
		// pendingSeek means start playback from beginning
		currentPosition = 0;
		// start playing
		startPlayback();
	}

	/**
	 * 随机播放指定的列表
	 * 
	 * @param channelTitle
	 *            频道标题
	 * @param channelModel
	 *            频道model
	 **/
	public final void playSourceList(String channelTitle,
			List channelModel) {
		if (sourceType == 0) {
			channelTitle.equals(this.sourceParameter == null ? ""
					: this.sourceParameter);
		}
		sourceType = 0;
		sourceParameter = channelTitle;
		// A null list keeps the current playlist; in any case the mode switches to random with a
		// fresh history.
		if (channelModel != null) {
			playlist = channelModel;
		}
		playMode = 1;
		// 随机模式下需要先清除一下历史记录
		randomHistory.clear();
		if (playlist.size() > 0) {
			// 取一个下一首的列表位置
			int randomIndex = new Random().nextInt(playlist
					.size());
			currentSong = (Song) playlist.get(randomIndex);
			randomHistory.add(currentSong.getId());
			currentPosition = 0;
			// start playing
			startPlayback();
		}else {
			// 如果列表是空的则清空播放状态
			completionEnabled = false;
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			currentSong = null;
			currentPosition = 0;
			clearPlayback();
		}
	}

	/**
	 * 广播当前的播放器状态 以便画面可以获得播放器当前的状态
	 * **/
	public final void broadcastStatus() {
		// Full status broadcast (flag 2), including playerState and playMode, which the other
		// broadcasts leave out.
		Intent intent = new Intent("com.ixranor.music.app.player.brocast");
		intent.putExtra("id", getCurrentSongId());
		intent.putExtra("flag", 2);
		intent.putExtra("playerState", playerState);
		intent.putExtra("currentPosition", currentPosition);
		intent.putExtra("duration", getDuration());
		intent.putExtra("title", getTitle());
		intent.putExtra("url", getUrl());
		intent.putExtra("albumPic", getAlbumPic());
		intent.putExtra("iconUrl", getAlbumPic());
		intent.putExtra("playerMode", playMode);
		intent.putExtra("isNet", isNetworkSong());
		intent.putExtra("path", getPath());
		intent.putExtra("artist", getArtist());
		intent.putExtra("album", getAlbum());
		intent.putExtra("fileName", getFileName());
		intent.putExtra("lyricPath", getLyricPath());
		sendBroadcast(intent);
	}

	/**
	 * 设置播放模式
	 * 
	 * @param mode
	 *            播放模式
	 **/
	public final void setPlayMode(int mode) {
		// Only mode 2 enables looping; every other mode turns it off so completion reaches
		// switchSong.
		this.playMode = mode;
		if (mode == 2) {
			mediaPlayer.setLooping(true);
		}else {
			mediaPlayer.setLooping(false);
			if (mode == 1) {
				// Entering random mode restarts history from the current song.
				randomHistory.clear();
				// 把当前播放记录添加进去
				if (currentSong != null) {
					randomHistory.add(Integer
							.valueOf(currentSong.getId()));
				}
			}
		}
	}

	/** 获取当前播放歌曲的ID **/
	public final int getCurrentSongId() {
		// -1 stands for no current song, also in broadcasts.
		return currentSong == null ? -1 : currentSong.getId();
	}

	/** 播放列表移除一个元素 **/
	public final void removeSong(int songId) {
		// Any removal cancels a pending restored position.
		pendingSeek = false;
		// -1 removes the current song by switching to the full library, selecting its first song
		// paused, and setting pendingNextTrack so the next togglePause starts it.
		if (songId == -1) {
			// 如果是-1表示传递过来的是当前正在播放的
			pendingNextTrack = true;// 等待下一曲
			completionEnabled = false;
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			sourceType = 1;
			playerState = 2;// 2
			sourceParameter = "";
			loadPlaylist();
			currentSong = playlist.size() > 0 ? (Song) playlist
					.get(0) : null;
			currentPosition = 0;
			broadcastPlaybackState();
		}else {
			// Repeat-one mode: the song is stopped and reachedEnd is set, and the list is left
			// unchanged.
			if (playMode == 2) {
				// 单首歌曲循环
				reachedEnd = true;
				completionEnabled = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			}else {
				// With other songs left, the current selection moves on before the song is
				// deleted.
				if (playlist.size() > 1) {
					// When paused, the service moves to the next song without playing it, and
					// pendingNextTrack makes the next resume start it.
					if (playerState == 2) {// 2
						// 暂停状态下删一首歌曲意味着要播放另一首
						pendingNextTrack = true;
						completionEnabled = false;
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						switchSong(1, false);
					}else {
						// 恢复播放
						switchSong(1, true);
					}
					// search playlist and locate to specific song
					int count = playlist.size();
					// Deletes only the first song with that ID; the switch above already moved
					// away from it if it was current.
					for (int i = 0; i < count; i++) {
						if (songId == ((Song) playlist.get(i)).getId()) {
							// delete song
							playlist.remove(i);
							break;
						}
					}
				}else {
					// The last remaining song cannot be replaced, so playback stops and reachedEnd
					// is set.
					reachedEnd = true;
					completionEnabled = false;
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
				}
			}
		}
	}

	/**
	 * 获取列表来源
	 */
	public final int getSourceType() {
		return sourceType;
	}

	/** 获取播放器当前状态 **/
	public final int getPlayerState() {
		return playerState;
	}

	/** 获取当前歌曲总长 **/
	public final int getDuration() {
		// Returns the stored duration, asks the player when it is -1, and keeps -1 if that call
		// throws.
		if (currentSong == null) {
			return 0;
		}else {
			int playerDuration = currentSong.getDuration();
			if (playerDuration == -1) {// 返回-1表示没有长度信息，从播放器获取
				try {
					playerDuration = mediaPlayer.getDuration();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return playerDuration;
		}
	}

	/**
	 * 获取最近播放列表ID串，为了避免不必要的转换，根据需求取到的就是String类型,<br/>
	 * 规则： 以逗号分隔，最近播放的在前
	 **/
	public final String getRecentSongIds() {
		// Strips the trailing comma: "3,5,7," becomes "3,5,7"; null or empty gives null.
		return TextUtils.isEmpty(recentSongIds) ? null : recentSongIds
				.substring(0, recentSongIds.length() - 1);
	}

	/** 获取播放模式 **/
	public final int getPlayMode() {
		return playMode;
	}

	/** 播放下一首 **/
	public final void playNext() {
		// 1 and 2 are the user next and previous types, which wrap around in sequential mode.
		switchSong(1, true);
	}

	/** 播放上一首 **/
	public final void playPrevious() {
		switchSong(2, true);
	}

	/** 暂停/继续 **/
	public final void togglePause() {
		// Pausing records the player position so it can be broadcast and saved.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// 记录当前播放位置
			currentPosition = mediaPlayer.getCurrentPosition();
			playerState = 2;// 2
		}else {
			// Any resume cancels an automatic resume after a system pause.
			pausedBySystem = false;
			// 如果是第一次播放
			if (pendingSeek) {
				// A restored song is restarted through playSong, which keeps pendingSeek for the
				// same song; without a song, only the position is reset.
				if (currentSong != null) {
					playSong(currentSong.getId(), sourceType,
							sourceParameter);
				}else {
					currentPosition = 0;
				}
			}else {
				// 播放下一首
				if (pendingNextTrack) {
					// A song chosen while stopped needs preparing, so a plain start is not enough.
					startPlayback();
				}else {
					mediaPlayer.start();
				}
			}
			// Set in every resume branch, even when there was no song to play.
			playerState = 3;// 3
		}
	}

	/** 获取本地列表的参数 **/
	public final String getSourceParameter() {
		return sourceParameter;
	}

	/**
	 * 加载歌曲列表
	 **/
	public final void loadPlaylist() {
		// Replaces the playlist with the result for sourceType; 0, 8 and unknown types leave it
		// unchanged, and any exception leaves an empty list.
		try {
			switch (sourceType) {
			case 1: // 查询全库列表
				playlist = songRepository.getAllSongs();
				break;
			case 2:
				playlist = songRepository.getSongsByArtist(sourceParameter);
				break;
			case 3:
				playlist = songRepository.getHotSongsByArtist(sourceParameter);
				break;
			case 4: { // 全库中根据文件夹查找
				// Folder matching ignores case: a parameter of "/Music/Rock" matches files whose
				// folder path lowercases to "/music/rock".
				String folder = sourceParameter.toLowerCase();
				List list = new ArrayList();
				// Reads every song with its artist and album, sorted by display name, and then
				// filters by folder in Java.
				Cursor cursor = DatabaseProvider.getInstance()
						.rawQueryWithArgs("SELECT A._id, A.displayName,B.name AS Bname,C.name AS Cname,A.name AS Aname,A.albumid,A.artistid,C.picPath AS Cpicpath,B.picPath AS Bpicpath,A.filePath,A.durationTime FROM song AS A INNER JOIN artist AS B ON  A.artistid=B._id INNER JOIN album AS C ON A.albumid=C._id ORDER BY displayName COLLATE LOCALIZED ASC",
								(String[]) null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
						// Builds a Song only for matching files, taking the duration from
						// durationTime so getDuration need not ask the player.
						if (PlayerUtils.getFolderPath(filePath).toLowerCase().equals(folder)) {
							Song song = new Song();
							song.setId(cursor.getInt(cursor.getColumnIndex("_id")));
							song.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
							song.setArtistInfo(new ArtistInfo(cursor.getInt(cursor.getColumnIndex("artistid")),
									cursor.getString(cursor.getColumnIndex("Bname")),
									cursor.getString(cursor.getColumnIndex("Bpicpath"))));
							song.setAlbumInfo(new AlbumInfo(cursor.getInt(cursor.getColumnIndex("albumid")),
									cursor.getString(cursor.getColumnIndex("Cname")),
									cursor.getString(cursor.getColumnIndex("Cpicpath"))));
							song.setName(cursor.getString(cursor.getColumnIndex("Aname")));
							song.setFilePath(filePath);
							song.setDuration(cursor.getInt(cursor.getColumnIndex("durationTime")));
							list.add(song);
						}
					}
					cursor.close();
				}
				playlist = list;
				break;
			}
			case 5:
				playlist = songRepository.getSongsByStyle(sourceParameter);
				break;
			case 6:
				playlist = songRepository.getDownloadedSongs();
				break;
			case 7: // 最近播放过的歌曲
				// Uses the recent ID string without its trailing comma, or null when there is no
				// history.
				playlist = songRepository.getSongsByIds(getRecentSongIds());
				break;
			case 9:
				playlist = songRepository.getFavoriteSongs();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Logs the failure and falls back to an empty list, so callers can check size()
			// without a null check.
			Logger.logErrorWithException("MediaPlayerService", e
					.getMessage(), e);
			playlist = new ArrayList();
		}
	}

	/**
	 * 获取当前播放歌曲信息
	 */
	public final com.ixranor.music.app.player.entity.Song getCurrentSong() {
		return currentSong;
	}

	/**
	 * 获取播放器当前播放的位置
	 ***/
	public final int getPlayerPosition() {
		// -1 after the player has been released by shutdown or onDestroy.
		if (mediaPlayer == null) {
			return -1;
		}
		return mediaPlayer.getCurrentPosition();
	}
}
