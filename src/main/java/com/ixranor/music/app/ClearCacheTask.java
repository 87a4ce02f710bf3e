/*
 * Sends a request to the URL passed as the first argument on a background thread and drops
 * whatever the parse call returns, because the task has no result handling.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;

final class ClearCacheTask extends AsyncTask<String, Integer, Object> {
    final DownloadManageWebActivity activity;

    ClearCacheTask(DownloadManageWebActivity paramDownloadManageWebActivity) {
        this.activity = paramDownloadManageWebActivity;
    }

    @Override
    protected final Object doInBackground(String... paramArrayOfString) {
        MusicApi.fetchParsed(paramArrayOfString[0]);
        return null;
    }
}
