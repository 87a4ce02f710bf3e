package com.ixranor.music.app.trafficbank.club;

import com.ixranor.music.app.trafficbank.club.model.FlowType;
import com.ixranor.music.app.widget.OnScrollStopListener;

final class TrafficStoreLoadMoreListener implements OnScrollStopListener {

    final TrafficStoreDownloadActivity activity;

    TrafficStoreLoadMoreListener(TrafficStoreDownloadActivity trafficstoredownloadactivity) {
        super();
        this.activity = trafficstoredownloadactivity;
    }

    @Override
    public final void onScrollStopped() {
        // A new page loads only when four things hold: no load is running, the list is at the
        // bottom, paging has started (retryCount > 0), and more pages remain.
        if (!activity.scrollView.isLoading() && activity.scrollView.isAtBottom() && activity.retryCount > 0 && activity.isRunning) {
            // The index is advanced before the task starts, so the task fetches the following
            // page.
            activity.retryCount = 1 + activity.retryCount;
            (new FlowTypeLoadTask(activity)).execute(new FlowType[] { activity.downloadData });
        }
    }
}
