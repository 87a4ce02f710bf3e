/*
 * Reports SchoolArea's flow usage off the UI thread: the first argument is put, with AppData's
 * user id, into the flow stat URL. That URL is requested and the response is discarded; the task
 * always returns null.
 */
package com.ixranor.music.app.schoolarea;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.http.HttpGeter;
import com.ixranor.http.NetConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

import java.util.HashMap;

/**
 * 调用流量接口上报
 */
public final class FlowReportTask extends AsyncTask<String, Object, Object> {

    final SchoolArea area;

    public FlowReportTask(SchoolArea area) {
        this.area = area;
    }

    @Override
    protected final Object doInBackground(String... items) {
        NetConfig.getCrashHandler();
        String url = ApiUrls.compusFlowStatUrl(AppData.userId, items[0]);
        HashMap cache = MusicApi.cache;
        HttpGeter.fetchResponse(url, 0);
        return null;
    }
}
