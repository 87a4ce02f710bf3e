/*
 * Final step of the resume path started by ProgressDownloadClickListener: any message it receives
 * starts the file download through DownloadManager and updates the row's views. The listener
 * passes its own statusText as this handler's progressText and its own progressText as statusText.
 * As a result, the listener's status view is hidden here and its progress view is shown with the
 * download resource string.
 */
package com.ixranor.music.app.coca;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;

final class DownloadCompleteHandler extends Handler {
    final ProgressDownloadClickListener parent;
    private final AppItem appItem;
    private final DownloadListener2 callback;
    private final ProgressWithText progressText;
    private final ProgressWithText statusText;

    DownloadCompleteHandler(ProgressDownloadClickListener progressDownloadClickListener, AppItem appItem, DownloadListener2 downloadListener2, ProgressWithText text, ProgressWithText text2) {
        this.parent = progressDownloadClickListener;
        this.appItem = appItem;
        this.callback = downloadListener2;
        this.progressText = text;
        this.statusText = text2;
    }

    /**
     * Neither what nor obj is read, so receiving any message is enough to start the download.
     */
    public final void handleMessage(Message message) {
        DownloadManager.startFileDownload(this.appItem.getFileUrl(), this.appItem.getPackageName(), this.parent.activity.preferences, this.callback);
        this.progressText.setVisibility(View.GONE);
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(this.parent.activity.getResources().getString(2131361995));
    }
}
