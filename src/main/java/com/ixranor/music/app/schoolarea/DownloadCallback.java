package com.ixranor.music.app.schoolarea;

import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.installer.UnzipTask;

final class DownloadCallback implements DownloadListener2 {
    final PackageDownload activity;
    private final UnzipTask task;

    DownloadCallback(PackageDownload activity, UnzipTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onProgress(long downloaded, long total){

    }

    @Override
    public final void onComplete(Object obj, Object result) {
        if (task.unzippedFiles.size() <= 0) {
            EmptyListToast task = new EmptyListToast(this);
            activity.handler.postDelayed(task, 1);
            return;
        }
        activity.startNextDownload(task);
    }

    @Override
    public final void onError(Object obj, Throwable ex) {
    }
}
