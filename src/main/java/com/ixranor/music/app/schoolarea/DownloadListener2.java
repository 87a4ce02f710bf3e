/*
 * Passes download-engine callbacks to DownloadClient's UI: each callback wraps its data in a
 * Runnable and posts it to client.handler, so the screen is changed only on that handler's thread.
 * Progress, completion and failure map to ProgressRunnable, CompleteRunnable and ErrorRunnable,
 * which all share the same DownloadTask.
 */
package com.ixranor.music.app.schoolarea;

import com.ixranor.music.app.schoolarea.model.DownloadTask;

// 下载进度监听者
final class DownloadListener2 implements com.ixranor.music.app.schoolarea.download.core.DownloadListener2 {

    final DownloadClient client;

    private final DownloadTask item;

    DownloadListener2(DownloadClient client, DownloadTask item) {
        this.client = client;
        this.item = item;
    }

    // 下载中回调
    @Override
    public final void onProgress(long readBytes, long totalBytes) {
        // 下载进度值
        float value = (totalBytes - readBytes) / (float) totalBytes;

        // 进度更新
        ProgressRunnable progressRunnable = new ProgressRunnable(this, value * 100f, item);
        // The value is (totalBytes - readBytes) / totalBytes times 100; for readBytes 250 of 1000,
        // this posts 75.
        client.handler.postDelayed(progressRunnable, 0x1L);
    }

    // 下载完成回调
    @Override
    public final void onComplete(Object result, Object ext) {
        CompleteRunnable completeRunnable = new CompleteRunnable(this, item);
        client.handler.postDelayed(completeRunnable, 0x1L);
    }

    // 下载失败回调
    @Override
    public final void onError(Object result, Throwable error) {
        ErrorRunnable errorRunnable = new ErrorRunnable(this, item, error);
        client.handler.postDelayed(errorRunnable, 0x1L);
    }
}
