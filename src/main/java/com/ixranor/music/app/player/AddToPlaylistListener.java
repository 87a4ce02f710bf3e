/*
 * Handles the confirm button of a choose-a-playlist dialog. It finds which of the given radio
 * buttons is checked, reads the playlist id stored in that button's tag, and appends that id to
 * the song's playerList column unless the id is already there. The dialog is closed before
 * anything else, and a toast reports the outcome.
 */
package com.ixranor.music.app.player;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.RadioButton;

import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.util.PlayerUtils;

import java.util.List;

final class AddToPlaylistListener implements DialogInterface.OnClickListener {
	final ListMainActivity activity;
	private final int songId;
	private final List playlists;
	public final void onClick(DialogInterface dialog, int i) {
		dialog.cancel();
		dialog.dismiss();
		int j;
		// Stops at the first checked button. If none is checked, j ends equal to the list size and
		// is turned into -1 below.
		for (j = 0; j < playlists.size(); j++) {
			RadioButton tmp = (RadioButton) playlists.get(j);
			if (tmp.isChecked()) {
				break;
			}
		}
		if (j >= playlists.size()) {
			j = -1;
		}
		if (j != -1) {
			int playlistId = Integer.valueOf(((RadioButton) playlists
					.get(j)).getTag().toString());
			Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT playerList FROM song WHERE _id=?",
					new String[]{String.valueOf(songId)});
			String songLists = null;
			if (cursor != null) {
				if (cursor.moveToNext()) {
					songLists = cursor.getString(0);
				}
				cursor.close();
				// playerList 字段以 $id$ 形式记录歌曲所属的播放列表
				if (!songLists.contains("$" + playlistId + "$")) {
					ContentValues values = new ContentValues();
					// Appends a $id$ token: a stored "$3$" with playlist 5 becomes "$3$$5$". The
					// contains check above keeps the same id from being added twice.
					values.put("playerList", songLists + "$" + playlistId + "$");
					DatabaseProvider.getInstance().update("song", values, "_id=? ", new String[]{String.valueOf(songId)});
				}
			}
			// This toast is shown whenever a playlist was chosen, whether or not the row was
			// changed.
			activity.toast = PlayerUtils.showToast(activity.toast, activity, "添加成功");
		} else {
			activity.toast = PlayerUtils.showToast(activity.toast, activity, "请选择要添加到的播放列表");
		}
	}
	 AddToPlaylistListener(ListMainActivity activity, List playlists, int songId) {
		this.activity = activity;
		this.playlists = playlists;
		this.songId = songId;
	}
}
