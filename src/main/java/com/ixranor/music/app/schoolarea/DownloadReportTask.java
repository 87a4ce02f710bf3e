/*
 * Sends a download report for DownloadClient off the UI thread. doInBackground expects two
 * strings, the task id and a byte count. It builds the report URL from them, from AppData's user
 * id and IMSI value, and from a fixed client tag, then requests that URL, ignores the response and
 * always returns null.
 */
package com.ixranor.music.app.schoolarea;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.http.HttpGeter;
import com.ixranor.http.NetConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;

import java.util.HashMap;

/**
 * 调用接口上报
 */
public final class DownloadReportTask extends AsyncTask<String, Object, Object> {

    final DownloadClient client;

    public DownloadReportTask(DownloadClient client) {
        this.client = client;
    }

    @Override
    protected final Object doInBackground(String... strs) {
        NetConfig.getCrashHandler();
        String userId = AppData.userId;
        AppIdentifier.getAppId(client);
        String url = ApiUrls.compusFlowQBiResultUrl(userId, strs[0], strs[1], "ymjr_client", AppData.imsiNumber);
        HashMap cache = MusicApi.cache;
        HttpGeter.fetchResponse(url, 0);
        return null;
    }
}
