/*
 * Updates the player screen from broadcast intents whose integer "flag" extra selects what to
 * refresh: time and progress, a newly started song, the full service state, the buffer bar, the
 * play button, or lyric loading. Every branch writes to views held by the activity, so the
 * receiver must only run while those views exist. After the flag branch, a non-blank "title" extra
 * overrides the title text, whichever flag was sent.
 */
package com.ixranor.music.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.player.util.PlayerUtils;
import com.ixranor.utils.ui.IntentParams;

final class PlayerStateReceiver extends BroadcastReceiver {
	final PlayerMainActivity activity;
	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing flag gives -1, which matches no branch, so only the title override at the end
		// can apply.
		int flag = intent.getIntExtra("flag", -1);
		// 进度条的时间
		if(flag == 0){
			// While seeking is true the whole update is skipped, including the lyric time.
			if(!activity.seeking){
				int duration = intent.getIntExtra("duration", 0);
				int currentPosition = intent.getIntExtra("currentPosition", 0);
				activity.currentTimeView.setText(PlayerUtils.formatTime(currentPosition));
				// A zero duration leaves the duration text and the bar untouched, so the bar never
				// gets a maximum of 0. The current time is still shown.
				if(duration != 0){
					activity.durationView.setText(PlayerUtils.formatTime(duration));
					activity.progressBar.setProgress(currentPosition);
					activity.progressBar.setMax(duration);
				}
				activity.lyricView.setCurrentTime(currentPosition);
				activity.lyricView.invalidate(); 
			}
		}else if(flag == 1){
			Song currentSong = IntentParams.intentToSong(intent);
			activity.titleView.setText(currentSong.getTitle());
			int duration = intent.getIntExtra("duration", 0);
			int currentPosition = intent.getIntExtra("currentPosition", 0);
			activity.currentTimeView.setText(PlayerUtils.formatTime(currentPosition));
			if(duration != 0){
				activity.durationView.setText(PlayerUtils.formatTime(duration));
				activity.progressBar.setProgress(currentPosition);
				activity.progressBar.setMax(duration);
			}
			// A new song starts with an empty buffer bar and a disabled play button; later flag 2
			// or flag 4 broadcasts enable the button again.
			activity.progressBar.setSecondaryProgress(0);
			activity.btnPlay.setBackgroundResource(2130838274);
			activity.btnPlay.setEnabled( false);
		}else if(flag == 2){// 服务的状态，来设置播放模式，播放状态（播放或暂停）
			PlayerMainActivity.fillSongFromIntent(intent);
			int currentPosition = intent.getIntExtra("currentPosition", 0);
			int duration = intent.getIntExtra("duration", 0);
			final int playerMode = intent.getIntExtra("playerMode", 0);
			final int playerState = intent.getIntExtra("playerState", 0);
			// States 3 and 4 share one background with the button enabled. State 1 disables the
			// button without changing its background. Every other state gets the second
			// background.
			if(playerState == 3 || playerState == 4){
				activity.btnPlay.setBackgroundResource(2130838274);
				activity.btnPlay.setEnabled(true);
			}else if(playerState == 1){
				activity.btnPlay.setEnabled(false);
			} else {
				activity.btnPlay.setBackgroundResource(2130838275);
				activity.btnPlay.setEnabled( true);
			}
			// playerMode indexes modeIcons directly, so it must stay within that array.
			activity.btnPlayMode.setBackgroundResource(PlayerMainActivity.modeIcons[playerMode]);
			activity.currentTimeView.setText(PlayerUtils.formatTime(currentPosition));
			if(duration != 0){
				activity.durationView.setText(PlayerUtils.formatTime(duration));
				activity.progressBar.setProgress(currentPosition);
				activity.progressBar.setMax(duration);
			}
			Song song = IntentParams.intentToSong(intent);
			activity.titleView.setText(song.getTitle());
		} else if(flag == 4){// 当前播放的歌曲，更新缓冲条
			int percent = intent.getIntExtra("percent", 0);
			int max = activity.progressBar.getMax();
			// The max is divided by 100 and truncated to an int before multiplying. A max of
			// 245000 at 50 percent gives 2450 * 50 = 122500, while a max of 250 at 100 percent
			// gives 2 * 100 = 200.
			int progress = (int)(max/100.0f);
			progress = progress * percent;
			activity.progressBar.setSecondaryProgress(progress);
			int playState = ((MusicApp)activity.getApplicationContext()).getPlayState();
			if(playState == 3 || playState == 4){
				activity.btnPlay.setBackgroundResource(2130838274);
				activity.btnPlay.setEnabled(true);
			}else {
				activity.btnPlay.setBackgroundResource(2130838275);
				activity.btnPlay.setEnabled( true);
			}
		}else if(flag == 3){// 播放状态
			// Reads the play state from the application object rather than the intent. Unlike flag
			// 4, this branch never re-enables the button, and state 1 disables it.
			int playState = ((MusicApp)activity.getApplicationContext()).getPlayState();
			if(playState == 3 || playState == 4){
				activity.btnPlay.setBackgroundResource(2130838274);
			}else {
				if (playState == 1) {
					activity.btnPlay.setEnabled(false);
				} else {
					activity.btnPlay.setBackgroundResource(2130838275);

				}
			}
		}else if(flag == 6){// 加载歌词
			// The lyric path comes from the song rebuilt from the intent extras.
			Song currentSong = IntentParams.intentToSong(intent);
			activity.lyricManager.loadLyric(currentSong.getLyricPath(), currentSong);
		}
		String title = intent.getStringExtra("title");
		if(!StringUtils.isBlank(title)){
			activity.titleView.setText(title);
		}
	}
	private PlayerStateReceiver(PlayerMainActivity playermainactivity){
		super();
		activity = playermainactivity;
	}

	PlayerStateReceiver(PlayerMainActivity playermainactivity, byte byte0){
		this(playermainactivity);
	}
}
