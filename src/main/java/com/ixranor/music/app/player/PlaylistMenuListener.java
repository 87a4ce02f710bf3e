/*
 * Handles the list screen's popup menu. The popup is hidden for every item, and only item 0 acts,
 * starting ScanMusicActivity for a result with request code 1.
 */
package com.ixranor.music.app.player;

import android.content.Intent;

import com.ixranor.music.app.player.adapter.OnMenuActionListener;

final class PlaylistMenuListener implements OnMenuActionListener{
	final ListMainActivity activity;
	@Override
	public final void onMenuAction(int menuIndex){
		activity.menuPopup.hide();
		if(menuIndex == 0){
			Intent intent = new Intent(activity, ScanMusicActivity.class);
			activity.startActivityForResult(intent, 1);
		}
	}
	 PlaylistMenuListener(ListMainActivity activity){
		this.activity = activity;
	}
}
