/*
 * Final step of the first-download path started by DownloadClickListener: on a message, it starts
 * the file download with the item's URL, package name and the activity's preferences. It then
 * hides the download button and shows the progress view with a resource string.
 */
package com.ixranor.music.app.coca;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.ixranor.music.app.coca.model.AppItem;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;

final class DownloadFinishHandler extends Handler {
    final DownloadClickListener parent;
    private final AppItem appItem;
    private final DownloadListener2 callback;
    private final Button button;
    private final ProgressWithText progressText;

    DownloadFinishHandler(DownloadClickListener downloadClickListener, AppItem appItem, DownloadListener2 downloadListener2, Button button, ProgressWithText text) {
        this.parent = downloadClickListener;
        this.appItem = appItem;
        this.callback = downloadListener2;
        this.button = button;
        this.progressText = text;
    }

    /**
     * The message's contents are ignored, and the callback is handed to DownloadManager unchanged.
     */
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        DownloadManager.startFileDownload(this.appItem.getFileUrl(), this.appItem.getPackageName(), this.parent.activity.preferences, this.callback);
        this.button.setVisibility(View.GONE);
        this.progressText.setVisibility(View.VISIBLE);
        this.progressText.setText(this.parent.activity.getResources().getString(2131361995));
    }
}
