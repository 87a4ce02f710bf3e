/*
 * Counts unread messages on a background thread and shows the count on the personal center's
 * status view, hiding the view when the count is zero.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.music.app.player.database.MessageDao;

final class BadgeCountTask extends AsyncTask<Object, Object, Object> {
	final PersonalCenter center;

	BadgeCountTask(final PersonalCenter personalCenter) {
		center = personalCenter;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The count stays zero when the center has no message store, so the badge is hidden rather
		// than queried.
		Integer count = 0;
		if (center.msgStore != null) {
			count = MessageDao.countUnread();
		}
		return count;
	}

	@Override
	protected final void onPostExecute(Object ret) {
		Integer count = (Integer) ret;
		super.onPostExecute(count);
		if (count.intValue() == 0) {
			center.statusView.setVisibility(View.GONE);
		} else {
			center.statusView.setVisibility(View.VISIBLE);
			center.statusView.setText(String.valueOf(count));
		}
	}
}
