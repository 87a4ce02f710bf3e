/*
 * Listener for one item's download that moves each event onto the activity's handler. Progress,
 * completion and error each become a Runnable that gets the same item, buttons and progress text:
 * ProgressUpdateRunnable, DownloadResultHandler or DownloadErrorHandler. Each is posted with a 1
 * ms delay, so the widgets are touched from the handler's thread.
 */
package com.ixranor.music.app.trafficbank.club;

import android.widget.Button;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.widget.ProgressText;

final class DownloadProgressCallback implements DownloadListener2 {

    final TrafficStoreDownloadActivity activity;
    private final ProgressText progressText;
    private final DownloadItem item;
    private final Button downloadButton;
    private final Button actionButton;
    private final FileUtils progressListener;

    DownloadProgressCallback(TrafficStoreDownloadActivity trafficstoredownloadactivity, ProgressText progresstext, DownloadItem downloaditem, Button button, Button button1, FileUtils fileutils) {
        super();
        this.activity = trafficstoredownloadactivity;
        this.progressText = progresstext;
        this.item = downloaditem;
        this.downloadButton = button;
        this.actionButton = button1;
        this.progressListener = fileutils;
    }

    @Override
    public final void onProgress(long l, long l1) {
        // Percent done is (l1 - l) / l1 * 100, so l is treated as bytes left and l1 as the total.
        // For example, l = 300 and l1 = 1000 give 70. A total of 0 gives NaN or negative infinity
        // in float.
        float f = (float) (l1 - l) / (float) l1 * 100F;
        ProgressUpdateRunnable progressupdaterunnable = new ProgressUpdateRunnable(this, progressText, f, item);
        activity.handler.postDelayed(progressupdaterunnable, 1L);
    }

    @Override
    public final void onComplete(Object obj, Object obj1) {
		// Only the second completion argument is passed on.
		DownloadResultHandler downloadresulthandler = new DownloadResultHandler(this, obj1, item, actionButton, progressText, downloadButton);
        activity.handler.postDelayed(downloadresulthandler, 1L);
    }

    @Override
    public final void onError(Object obj, Throwable throwable) {
		// The FileUtils is passed only to the error path, which uses it for its temp-file checks.
		DownloadErrorHandler downloaderrorhandler = new DownloadErrorHandler(this, item, progressText, downloadButton, actionButton, throwable, progressListener);
        activity.handler.postDelayed(downloaderrorhandler, 1L);
    }
}
