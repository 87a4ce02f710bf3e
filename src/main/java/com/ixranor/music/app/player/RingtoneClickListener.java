/*
 * Handles the two ringtone action layouts on the player screen. It passes the current song,
 * whether that song is a network song, and a label chosen by the clicked layout to
 * handleRingtoneAction. Clicks on any other view do nothing.
 */
package com.ixranor.music.app.player;

import android.view.View;

import com.ixranor.display.ToastHelper;

final class RingtoneClickListener implements View.OnClickListener{
	final PlayerMainActivity activity;
	public final void onClick(View view){
		if(activity.currentSong != null){
			if(view == activity.actionLayoutLeft)
				PlayerMainActivity.handleRingtoneAction(activity, activity.currentSong.isNet(), activity.currentSong, "订购彩铃");
			else if(view == activity.actionLayoutRight)
				PlayerMainActivity.handleRingtoneAction(activity, activity.currentSong.isNet(), activity.currentSong, "设为铃声");
		} else {
			ToastHelper.showToast(activity, "歌曲信息正在准备中，请稍后再试。");
		}
	}
	 RingtoneClickListener(PlayerMainActivity activity){
		 this.activity = activity;
	}
}
