/*
 * Dispatches the player screen's panel buttons by view id, acting on the activity's shared fields
 * and on the application object. Close finishes the activity, menu toggles the control panel, and
 * play mode cycles and shows its icon and name. Previous, play and next drive playback and keep
 * the play button's background in step with the resulting state.
 */
package com.ixranor.music.app.player;

import android.view.View;

import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.player.util.PlayerUtils;

final class PlayerButtonListener
        implements View.OnClickListener {
    final PlayerMainActivity activity;

    PlayerButtonListener(PlayerMainActivity paramPlayerMainActivity) {
        this.activity = paramPlayerMainActivity;
    }

    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.mytoppanel_close_btn:
                activity.finish();
                return;
            case R.id.mytoppanel_menu_btn:
                PlayerMainActivity.toggleControlPanel(activity);
                return;
            case R.id.mybottompaneplay_playmode_btn:
                // Modes cycle 0→1→2→3→0, e.g. 3 becomes 0. The result indexes modeIcons and
                // modeNames, so getPlayMode must return 0 to 3 and modeNames must hold at least
                // four entries.
                int i = ((MusicApp) activity.getApplicationContext()).getPlayMode();
                if (i == 3) {
                    i = 0;
                } else {
                    i = i + 1;
                }
                ((MusicApp) activity.getApplicationContext()).setPlayMode(i);
                activity.btnPlayMode.setBackgroundResource(PlayerMainActivity.modeIcons[i]);
                activity.toast = PlayerUtils.showToast(activity.toast, activity, activity.modeNames[i]);
                return;
            case R.id.mybottompaneplay_play_prev_btn:
                // Sets the same background that states 3 and 4 get below, before the previous
                // track is requested.
                activity.btnPlay.setBackgroundResource(2130838274);
                ((MusicApp) activity.getApplicationContext()).playPrevious();
                return;
            case R.id.mybottompaneplay_play_status_btn: {
                // State 0 and state 5 each show a toast and leave playback untouched.
                if (((MusicApp) activity.getApplicationContext()).getPlayState() == 0) {
                    activity.toast = PlayerUtils.showToast(activity.toast, activity, "请先添加歌曲...");
                    return;
                }
                if (((MusicApp) activity.getApplicationContext()).getPlayState() == 5) {
                    activity.toast = PlayerUtils.showToast(activity.toast, activity, "播放列表已经按顺序播放完毕！");
                    return;
                }
                ((MusicApp) activity.getApplicationContext()).pausePlayback();
                // The state is read again after the pause call, and the icon follows that new
                // state: 3 or 4 gives one background, 2 gives the other, and any other state
                // leaves it as is.
                int j = ((MusicApp) activity.getApplicationContext()).getPlayState();
                if ((j == 3) || (j == 4)) {
                    activity.btnPlay.setBackgroundResource(2130838274);
                    return;
                }
                if (j == 2) {
                    activity.btnPlay.setBackgroundResource(2130838275);
                    return;
                }
            }
            // Reached only when the status case did not return, which means a state other than 2,
            // 3 or 4 after pausing.
            break;
            case R.id.mybottompaneplay_play_next_btn:
                activity.btnPlay.setBackgroundResource(2130838274);
                ((MusicApp) activity.getApplicationContext()).playNext();
                return;
        }
    }
}
