/*
 * Counts unread messages off the UI thread through MessageDao and shows the number in
 * MainGroup.titleView, hiding that view when the count is 0.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.music.app.player.database.MessageDao;

final class UnreadCountTask extends AsyncTask {
	final MainGroup mainGroup;
	MessageDao unreadCounter = new MessageDao();

	UnreadCountTask(MainGroup mainGroup) {
		this.mainGroup = mainGroup;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (unreadCounter == null) {
			return Integer.valueOf(0);
		} else {
			return unreadCounter.countUnread();
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		final Integer unreadList = (Integer) result;
		super.onPostExecute(unreadList);

		if (unreadList.intValue() == 0) {
			// INVISIBLE hides the badge but keeps its space in the layout.
			mainGroup.titleView.setVisibility(View.INVISIBLE);
		} else {
			mainGroup.titleView.setVisibility(View.VISIBLE);
			mainGroup.titleView.setText(String.valueOf(unreadList));
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
