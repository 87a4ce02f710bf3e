/*
 * Saves the name typed into a playlist name dialog. Mode 0 creates a new playlist and mode 1
 * renames playlist playlistId. A name that is empty after trimming, or one already used by any
 * playlist, is refused with a toast, and this listener does not close the dialog. On success the
 * playlist view gets a fresh adapter built from PlayerListDao.getAll(), and the dialog is closed.
 */
package com.ixranor.music.app.player;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixranor.music.app.player.adapter.PlaylistAdapter;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.PlayerListDao;
import com.ixranor.music.app.player.entity.Playlist;
import com.ixranor.music.app.player.util.PlayerUtils;

final class PlaylistNameSaveListener implements DialogInterface.OnClickListener{
	final ListMainActivity activity;
	private final int playlistId;
	private final int mode;
	private final String playlistName;
	private final EditText nameInput;
	public final void onClick(DialogInterface dialog, int which){
		String name = nameInput.getText().toString().trim();
		if (!TextUtils.isEmpty(name)){
			// 查询是否已有同名播放列表
			Cursor cursor = DatabaseProvider.getInstance().rawQueryWithArgs("SELECT COUNT(*) FROM playerList WHERE name=?", new String[]{name});
			boolean isExist = false;
			if (cursor != null) {
				int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
				cursor.close();
				isExist = count > 0;
			}
			if(isExist) {
				activity.toast = PlayerUtils.showToast(activity.toast, activity, "此名称已经存在！");
			} else {
				Playlist playlist = new Playlist();
					playlist.setName(name);
				// sign stays -1 for any mode other than 0 or 1, which leads to the failure toast.
				int sign = -1;
				if(mode == 0){
					ContentValues values = new ContentValues();
					values.put("name", playlist.getName());
					values.put("date", playlist.getDate());
					// insert returns the new row id, cast to int, so any positive id counts as
					// success.
					sign = (int) DatabaseProvider.getInstance().insert("playerList", values);
				} else if(mode == 1){
					playlist.setId(playlistId);
					ContentValues values = new ContentValues();
					values.put("name", playlist.getName());
					values.put("date", playlist.getDate());
					// update returns the number of rows changed, so an id with no row gives 0 and
					// the failure toast.
					sign = (int) DatabaseProvider.getInstance().update("playerList", values, "_id=?", new String[]{String.valueOf(playlist.getId())});
				}

				if(sign > 0){
					// playlistName is used as the toast prefix; String.valueOf turns a null into
					// the text "null".
					activity.toast = PlayerUtils.showToast(activity.toast, activity, String.valueOf(playlistName)+"成功！");
					activity.playlistView.setAdapter(new PlaylistAdapter(activity, PlayerListDao.getAll(), 2130837985));
					dialog.cancel();
					dialog.dismiss();
				} else {
					activity.toast = PlayerUtils.showToast(activity.toast, activity, String.valueOf(playlistName)+"失败！");
				}
			}
		} else {
			PlayerUtils.showToast(activity.toast, activity, "请输入播放列表名称！");
		}
	}

	PlaylistNameSaveListener(ListMainActivity activity, EditText nameInput, int mode, int playlistId, String playlistName) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.mode = mode;
		this.playlistId = playlistId;
		this.playlistName = playlistName;
	}

}
