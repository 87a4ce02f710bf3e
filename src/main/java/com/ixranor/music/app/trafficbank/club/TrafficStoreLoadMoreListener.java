package com.ixranor.music.app.trafficbank.club;

import com.ixranor.music.app.trafficbank.club.bean.FlowType;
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
        // bottom, paging has started (pageIndex > 0), and more pages remain.
        if (!activity.listView.isLoading() && activity.listView.isScrolledToBottom() && activity.pageIndex > 0 && activity.hasMore) {
            // The index is advanced before the task starts, so the task fetches the following
            // page.
            activity.pageIndex = 1 + activity.pageIndex;
            (new FlowTypeLoadTask(activity)).execute(new FlowType[] { activity.flowType });
        }
    }
}
