/*
 * Handles a choice in the options dialog for one playlist. It closes the dialog, then passes the
 * stored playlist id, name or mode to the ListMainActivity helper that matches the clicked
 * position.
 */
package com.ixranor.music.app.player;

import android.view.View;
import android.widget.AdapterView;

import com.ixranor.music.app.player.custom.OptionsDialog;

final class PlaylistMenuItemListener implements AdapterView.OnItemClickListener {
	final ListMainActivity activity;
	private final int playlistId;
	private final int mode;
	private final OptionsDialog dialog;
	private final String playlistName;
	public final void onItemClick(AdapterView adapterview, View view, int i, long l){
		dialog.cancel();
		dialog.dismiss();
		// Positions 0 to 3 are play, open, name dialog and delete. Any other position only closes
		// the dialog.
		if (i == 0)
			ListMainActivity.playPlaylist(activity, playlistId);
		else if (i == 1)
			ListMainActivity.openPlaylist(activity, playlistName);
		else if (i == 2)
			ListMainActivity.showPlaylistNameDialog(activity, playlistId, playlistName, mode);
		else if (i == 3)
			ListMainActivity.deletePlaylist(activity, playlistId);
	}

	PlaylistMenuItemListener(ListMainActivity activity, OptionsDialog dialog, int playlistId, String playlistName, int mode) {
		this.activity = activity;
		this.dialog = dialog;
		this.playlistId = playlistId;
		this.playlistName = playlistName;
		this.mode = mode;
	}

}
