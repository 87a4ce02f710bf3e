/*
 * Loads more of the download list when scrolling stops. If no load is in progress, it asks the
 * scroll view to load more, and it starts DownloadListLoader only if that leaves the view loading.
 */
package com.ixranor.music.app.me;

import com.ixranor.music.app.widget.OnScrollStopListener;

final class ManagerCallback implements OnScrollStopListener {
	final DownloadManagerActivity activity;

	ManagerCallback(final DownloadManagerActivity downloadmanageractivity) {
		activity = downloadmanageractivity;
	}

    @Override
    public void onScrollStopped() {
        if (!activity.scrollView.isLoading()) {
            activity.scrollView.loadMore();
            // At the bottom the list is read again; DownloadListLoader ends the load.
            if (activity.scrollView.isLoading())
                new DownloadListLoader(activity).execute(new String[] { "" });
        }
    }
}
