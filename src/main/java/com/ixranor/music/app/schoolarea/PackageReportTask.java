/*
 * Sends a download report for PackageDownload off the UI thread. The two string arguments go, with
 * AppData's user id, its IMSI value and the fixed tag "apps", into the report URL. That URL is
 * requested, the response is ignored, and the task always returns null.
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
 * 调用下载接口上报
 */
public final class PackageReportTask extends AsyncTask<String, Object, Object> {

    final PackageDownload download;
    
    public PackageReportTask(PackageDownload download) {
        this.download = download;
    }
    
    @Override
    protected final Object doInBackground(String... items) {
        NetConfig.getCrashHandler();
        String userId = AppData.userId;
        AppIdentifier.getAppId(download);
        String url = ApiUrls.compusFlowQBiResultUrl(userId, items[0], items[1], "apps", AppData.imsiNumber);
        HashMap cache = MusicApi.cache;
        HttpGeter.fetchResponse(url, 0);
        return null;
    }
}
