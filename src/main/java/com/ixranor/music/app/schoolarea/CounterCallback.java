/*
 * Keeps a sequential run of tasks moving: whichever outcome a task reports, it bumps the task's
 * resultCode and asks PackageDownload to start the next download, so one failure does not stop the
 * rest.
 */
package com.ixranor.music.app.schoolarea;

import com.ixranor.music.app.schoolarea.apkmanager.TaskCallback;
import com.ixranor.music.app.schoolarea.installer.UnzipTask;

final class CounterCallback implements TaskCallback {

    final PackageDownload download;

    private final UnzipTask data;

    CounterCallback(PackageDownload download, UnzipTask data) {
        this.download = download;
        this.data = data;
    }

    @Override
    public void onSuccess(Object result) {
        data.resultCode++;
        download.startNextDownload(data);
    }

    @Override
    public void onFailure() {
        data.resultCode++;
        download.startNextDownload(data);
    }
}
