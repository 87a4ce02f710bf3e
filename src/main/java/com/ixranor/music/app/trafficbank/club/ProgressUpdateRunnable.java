/*
 * Applies one progress value to an item's progress text and model on the handler's thread.
 */
package com.ixranor.music.app.trafficbank.club;

import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.widget.ProgressText;

final class ProgressUpdateRunnable implements Runnable {

    final DownloadProgressCallback callback;
    private final ProgressText progressText;
    private final float progress;
    private final DownloadItem item;

    ProgressUpdateRunnable(DownloadProgressCallback downloadprogresscallback, ProgressText progresstext, float f, DownloadItem downloaditem) {
        super();
        this.callback = downloadprogresscallback;
        this.progressText = progresstext;
        this.progress = f;
        this.item = downloaditem;
    }

    @Override
    public final void run() {
        // The view gets the percent truncated toward zero, so 70.9 shows as 70, while the item
        // keeps the exact float.
        progressText.setProgress((int) progress);
        item.setProgress(progress);
    }
}
