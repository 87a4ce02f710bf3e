/*
 * Applies one progress update to a download row on the UI thread: the size view shows done and
 * total megabytes, and the progress text is cleared and set to the percent.
 */
package com.ixranor.music.app.me;

import android.widget.TextView;

import com.ixranor.music.app.widget.ProgressText;

final class ProgressUpdateRunnable2 implements Runnable {
	final DownloadProgressCallback callback;
	private final TextView sizeView;
	private final String doneText;
	private final String totalText;
	private final ProgressText progressText;
	private final float percent;

	ProgressUpdateRunnable2(final DownloadProgressCallback downloadprogresscallback, final TextView textview,
			final String s, final String s1, final ProgressText senttext, final float f) {
		callback = downloadprogresscallback;
		sizeView = textview;
		doneText = s;
		totalText = s1;
		progressText = senttext;
		percent = f;
	}

	@Override
	public final void run() {
		sizeView.setText((new StringBuilder(String.valueOf(doneText))).append("MB / ").append(totalText)
				.append("MB").toString());
		progressText.setText("");
		// The percent is floored, so 99.9 shows as 99 and the bar reaches 100 only at exactly 100.
		progressText.setProgress((int) Math.floor(percent));
	}
}
