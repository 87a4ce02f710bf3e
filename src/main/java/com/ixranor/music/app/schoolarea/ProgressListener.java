/*
 * Download listener for one PackageDownload row: each callback posts a Runnable to
 * download.handler, so the two ProgressWithText views and the DownloadTask change on that
 * handler's thread. Each progress callback also calls download.reportDownloadedSize, on the
 * callback's own thread.
 */
package com.ixranor.music.app.schoolarea;

import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class ProgressListener implements DownloadListener2 {

    final PackageDownload download;

    // 进度显示
    private final ProgressWithText progressBar;

    // 进度显示
    private final ProgressWithText progressText;

    // 下载对象
    private final DownloadTask data;

    ProgressListener(PackageDownload download, ProgressWithText progress, ProgressWithText text, DownloadTask item) {
        this.download = download;
        progressBar = progress;
        progressText = text;
        data = item;
    }

    @Override
    public final void onProgress(long readBytes, long totalBytes) {
        // 下载进度值
        float value = (totalBytes - readBytes) / (float) totalBytes;

        // 进度更新
        ProgressUpdateRunnable progressUpdateRunnable = new ProgressUpdateRunnable(this, progressBar, value * 100f,
                progressText, data);
        // The percent is (totalBytes - readBytes) / totalBytes times 100, so readBytes 400 of 1000
        // posts 60.
        download.handler.postDelayed(progressUpdateRunnable, 0x1L);

        // 是否上报
        download.reportDownloadedSize();
    }

    @Override
    public final void onComplete(Object result, Object ext) {
        // 下载成功显示
        DownloadSuccessRunnable downloadSuccessRunnable = new DownloadSuccessRunnable(this, progressBar, data);
        // Success and failure are shown by DownloadSuccessRunnable and DownloadFailureRunnable,
        // which receive the same views and task.
        download.handler.postDelayed(downloadSuccessRunnable, 0x1L);
    }

    @Override
    public final void onError(Object result, Throwable error) {
        DownloadFailureRunnable downloadFailureRunnable = new DownloadFailureRunnable(this, data, progressBar,
                progressText, error);
        download.handler.postDelayed(downloadFailureRunnable, 0x1L);
    }
}
