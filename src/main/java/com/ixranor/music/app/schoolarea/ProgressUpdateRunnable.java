/*
 * Applies one progress value from ProgressListener to a PackageDownload row on the handler thread:
 * both views get the percent cut to an int, and the task keeps the float.
 */
package com.ixranor.music.app.schoolarea;

import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class ProgressUpdateRunnable implements Runnable {

    final ProgressListener listener;

    private final ProgressWithText progressBar;

    private final float percent;

    private final ProgressWithText progressTextView;

    private final DownloadTask item;

    ProgressUpdateRunnable(ProgressListener listener, ProgressWithText progress, float value, ProgressWithText text,
            DownloadTask item) {
        this.listener = listener;
        progressBar = progress;
        percent = value;
        progressTextView = text;
        this.item = item;
    }

    @Override
    public void run() {
        progressBar.setProgress((int) percent);
        progressTextView.setProgress((int) percent);
        // Keeping the float means 99.9 stays below 100 on the task while the views show 99.
        item.setProgress(percent);
    }
}
