/*
 * Builds the greeting action list with FriendSendAction.buildActionList on a background thread and
 * appends the resulting records to the screen's adapter. A null result or null list leaves the
 * adapter unchanged, and no loading state is shown.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;

import java.util.List;

final class SendActionLoadTask extends AsyncTask<Object, Integer, SongListResult> {
	
	final FriendSendAction action;
	
	SendActionLoadTask(FriendSendAction action) {
		this.action = action;
	}

	@Override
	protected final SongListResult doInBackground(Object... params) {
		return FriendSendAction.buildActionList();
	}

	@Override
	protected final void onPostExecute(SongListResult result) {
		super.onPostExecute(result);
		if (result != null) {
		
			List<JsonMap> data = result.getSongs();
			if (data != null) {
				action.adapter.appendItems(data);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
