/*
 * Prepares an update download in the background. It records the external-storage target path on
 * the owner and deletes any earlier music.apk in the app's private files directory. It then hands
 * the owner's initRunnable to the shared executor and calls checkVersion.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.a.device.AppEnvironment;

import java.io.File;

final class DownloadApkTask extends AsyncTask {
    final MainGroup owner;

    DownloadApkTask(MainGroup group) {
        owner = group;
    }

    DownloadApkTask(MainGroup group, byte marker) {
        this(group);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // activeUrl is the path that DownloadTask writes type 1 downloads to, and the path that
        // DownloadMessageCallback opens on message 3.
        owner.activeUrl = new StringBuilder(String.valueOf(AppEnvironment.getStorageDir())).append("/music.apk").toString();
        File file = new File(new StringBuilder(String.valueOf(owner.getFilesDir().getPath())).append("/music.apk").toString());
        if (file.exists()) {
            file.delete();
        }
        AppEnvironment.getExecutor().execute(owner.initRunnable);
        owner.checkVersion();
        return null;
    }
}
