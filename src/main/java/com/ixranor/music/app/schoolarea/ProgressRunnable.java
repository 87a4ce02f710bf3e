/*
 * Applies one progress value to both of DownloadClient's progress views and to the task, on the
 * client's handler thread.
 */
package com.ixranor.music.app.schoolarea;

import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class ProgressRunnable implements Runnable {

    final DownloadListener2 listener;

    private final float percent;

    private final DownloadTask item;

    ProgressRunnable(DownloadListener2 listener, float percent, DownloadTask item) {
        this.listener = listener;
        this.percent = percent;
        this.item = item;
    }

    @Override
    public void run() {
        // 显示进度条
        listener.client.downloadProgress.setProgress((int) percent);
        listener.client.unzipProgress.setProgress((int) percent);
        // The task keeps the float, for example 75.9, while the views show 75;
        // OpenFileClickListener compares that float with 100.
        item.setProgress(percent);
    }
}
