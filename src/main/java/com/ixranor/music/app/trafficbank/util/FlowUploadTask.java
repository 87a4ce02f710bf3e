/*
 * Sends one pending URL in the background with up to three attempts. It then updates a
 * semicolon-separated list of pending URLs kept in the package_download preferences. On a success
 * reply, the URL at index is blanked in the caller's pendingUrls array and the rest is saved back.
 * On a failure reply, the URL is added to the stored list unless it is already there. A null
 * result, a non-200 code or missing data changes nothing.
 */
package com.ixranor.music.app.trafficbank.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Arrays;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 上传流量积分
 */
public final class FlowUploadTask extends AsyncTask {
    private final String TAG = "UploadFlowTask";
    private String url = "";
    /**
     * With several pending URLs, a success updates the stored list only when index is at least 0.
     */
    private int index = -1; // 上传的url在sharedPreference中的下标
    private final String FINISH_URL_KEY = "donate_download_finish_url";
    private SharedPreferences prefs;
    private Context context;
    private String[] pendingUrls = null;

    public FlowUploadTask(Context context, String url, int index, String[] pendingUrls) {
        this.context = context;
        prefs = context.getSharedPreferences("package_download", Context.MODE_PRIVATE);
        this.url = url;
        this.index = index;
        this.pendingUrls = pendingUrls;
    }

    @Override
    protected Object doInBackground(Object... param) {
        AppLogger.writeLog(TAG, url);
        return MusicApi.fetchParsedWithRetry(url, 3);
    }

    @Override
    protected void onPostExecute(Object result) {
        ApiResult resp = (ApiResult) result;
        super.onPostExecute(resp);
        if (resp == null || resp.getCode() != 200 || resp.getData() == null) {
            return;
        }
        JsonMap map = resp.getData();
        boolean status = map.getBoolean("status");
        int code = map.getInt("code");
        // Success needs both status true and code 1.
        if (status && code == 1) {
            String finish_url = url;
            int i = index;
            //获取流量积分成功,删除成功的url
            if (pendingUrls.length == 1) {
                prefs.edit().putString(FINISH_URL_KEY, "").commit();
                pendingUrls[0] = "";
            } else if (i >= 0) {
                pendingUrls[i] = "";
                StringBuffer sb = new StringBuffer();
                // Blank entries are skipped; e.g. [a, b, c] with index 1 saves "a;c".
                for (int k = 0; k < pendingUrls.length; k++) {
                    if (!pendingUrls[k].equals("")) {
                        sb.append(k == pendingUrls.length - 1 ? pendingUrls[k] : pendingUrls[k] + ";");
                    }
                }
                prefs.edit().putString(FINISH_URL_KEY, sb.toString()).commit();
            }
            AppLogger.writeLog(TAG, "获取" + map.getInt("data") + "积分");
        } else {
            //保存失败的url到prefs
            String exist = prefs.getString(FINISH_URL_KEY, "");
            String savedUrl = url;
            // A URL already stored leaves the list unchanged; otherwise it is appended after a
            // separator, or stored alone when the list is empty.
            if (Arrays.asList(exist.split(";")).contains(url)) {
                savedUrl = exist;
            } else if (!exist.equals("")) {
                savedUrl = exist + ";" + savedUrl;
            }
            prefs.edit().putString(FINISH_URL_KEY, savedUrl).commit();
            // This replaces only the task's own reference, not the caller's array.
            pendingUrls = savedUrl.split(";");
        }
    }
}
