/*
 * Fetches the package list for PackageDownload off the UI thread, then refreshes the list or
 * reports the failure. The HTTP status is kept in a static field: onPreExecute resets it to 0,
 * doInBackground sets it, and onPostExecute and getStatusCode read it.
 */
package com.ixranor.music.app.schoolarea;

import android.os.AsyncTask;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;

public final class PackageListTask extends AsyncTask<Object, Object, Object> {

    // 请求状态，默认值0表示失败
    private static int statusCode = 0;

    @Override
    protected final Object doInBackground(Object... args) {
        // The list is replaced before the request, so a failed load leaves
        // PackageDownload.packages empty rather than holding old entries.
        PackageDownload.packages = new ArrayList<DownloadTask>();
        // 执行请求
        NetConfig.getCrashHandler();
        String url = ApiUrls.compusPackageListUrl();
        HttpResult result = null;
        HashMap cache = MusicApi.cache;
        result = HttpGeter.fetchResponse(url, 0);

        // 接口请求状态
        statusCode = result.getStatusCode();

        // Only a 200 response is parsed; any other status keeps the empty list.
        if (statusCode == 200) {
            // 设置数据源
            PackageDownload.parsePackages(result.getContent());
        }

        // The return value is always true and only satisfies the Boolean cast in onPostExecute.
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        if (PackageDownload.instance != null) {
            if (statusCode == 200) {
                PackageDownload.instance.refreshList();
            } else {
                PackageDownload.instance.showMessage("应用包数据加载失败");
                PackageDownload.instance.addRetryButton();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        statusCode = 0;
        PackageDownload.instance.showMessage("数据加载中！请稍候...");
    }

    public static int getStatusCode() {
        return statusCode;
    }
}
