/*
 * Passes download engine callbacks on to the activity. Each callback wraps its data in a Runnable
 * and posts it to the activity's UI handler with a 1 ms delay, so all view updates run on that
 * handler's thread and not on the download thread.
 */
package com.ixranor.music.app;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.trafficbank.util.AppLogger;

final class DownloadListener2 implements com.ixranor.music.app.schoolarea.download.core.DownloadListener2 {
    final DownloadManageWebActivity activity;

    /**
     * 构造下载监听器
     */
    DownloadListener2(DownloadManageWebActivity activity) {
        this.activity = activity;
    }

    /**
     * 下载进度监听器
     */
    @Override
    public final void onProgress(long finished, long total) {
        // tmpFileSize is written here on the callback thread. The success and failure runnables
        // read it later to build the score report.
        activity.tmpFileSize = total - finished;
        float percent = (float) (total - finished) / total * 100;

        UpdateProgressRunnable updateProgress = new UpdateProgressRunnable(this, percent);
        activity.uiHandler.postDelayed(updateProgress, 1);
    }

    /**
     * 下载成功监听器
     */
    @Override
    public final void onComplete(Object url, Object result) {
        AppLogger.writeLog("JSBridge", "onSuccess");
        DownloadSuccessRunnable successRunnable = new DownloadSuccessRunnable(this, result, url);
        activity.uiHandler.postDelayed(successRunnable, 1);
    }

    /**
     * 下载失败监听器
     */
    @Override
    public final void onError(Object url, Throwable cause) {
        AppLogger.writeLog("3gclub_download", "onFailure : ");

        FileUtils fileHelper = new FileUtils();
        DownloadFailureRunnable failureRunnable = new DownloadFailureRunnable(this, cause, fileHelper);
        activity.uiHandler.postDelayed(failureRunnable, 1);
    }
}
