/*
 * Uploads a score request in the background and keeps a semicolon-separated list of failed URLs in
 * the package_download preferences. In mode 1 the URL is built from two parameters, and a failed
 * request or reply adds it to that list. In mode 0 a URL already taken from the list is resent
 * with its position, and a success removes it. Mode 0 never adds to the list, so a retried URL
 * that fails again stays where it was.
 */
package com.ixranor.music.app.trafficbank.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 上传积分
 */
public final class ScoreUploadTask extends AsyncTask {
    private SharedPreferences prefs;
    private Context context = null;
    private String url;
    /**
     * -1 means no position is known, and then nothing is removed.
     */
    private int index = -1;
    /**
     * Cached copy of the stored list, loaded on the first removal if still null.
     */
    private String[] failedUrls = null;
    private int mode = -1;

    public ScoreUploadTask(android.content.Context context, int mode) {
        this.context = context;
        prefs = context.getSharedPreferences("package_download", Context.MODE_PRIVATE);
        this.mode = mode;
    }


    /**
     * index refers to the stored list split on ';'; a one-entry list is cleared whatever the
     * index.
     */
    private void removeFailedUrl(int index) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("package_download", Context.MODE_PRIVATE);
        }
        if (failedUrls == null) {
            // Splitting an empty stored string gives one empty element, so an empty list takes the
            // single-entry branch.
            failedUrls = prefs.getString("post_score_failed_url", "").split(";");
        }
        if (failedUrls != null && failedUrls.length == 1) {
            //删除单条记录
            prefs.edit().putString("post_score_failed_url", "").commit();
            failedUrls[0] = "";
        } else if (failedUrls != null && index >= 0) {
            //有多条记录
            failedUrls[index] = "";
            StringBuffer sb = new StringBuffer();
            // Blank entries are dropped; e.g. "a;b;c" with index 0 becomes "b;c".
            for (int i = 0; i < failedUrls.length; i++) {
                if (!failedUrls[i].equals("")) {
                    sb.append(i == failedUrls.length - 1 ? failedUrls[i] : failedUrls[i] + ";");
                }
            }
            prefs.edit().putString("post_score_failed_url", sb.toString()).commit();
        }
    }

    private void saveFailedUrl(String url) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("package_download", Context.MODE_PRIVATE);
        }
        String exist = prefs.getString("post_score_failed_url", "");
        if (!exist.equals("")) {
            // New URLs go at the end; e.g. stored "a" plus b gives "a;b".
            url = exist + ";" + url;
        }
        AppLogger.logFromContext(context, "write urls : " + url);
        prefs.edit().putString("post_score_failed_url", url).commit();
        failedUrls = url.split(";");
    }

    @Override
    protected Object doInBackground(Object... param) {
        // Mode 0 expects the stored URL and its index as text. Mode 1 expects the two values for
        // scoreWallUrl.
        String[] arr = (String[]) param;
        if (mode == 0) {
            this.url = arr[0];
            // In mode 0 the second value must be a decimal integer, or parseInt throws.
            index = Integer.parseInt(arr[1]);
        } else if (mode == 1) {
            this.url = ApiUrls.scoreWallUrl(arr[0], arr[1]);
        }
        AppLogger.logFromContext(context, url);
        return MusicApi.fetchParsed(url);
    }

    @Override
    protected void onPostExecute(Object result) {
        ApiResult responseEntity = (ApiResult) result;
        super.onPostExecute(responseEntity);
        // The data is read before the code check so both later branches can use it.
        JsonMap jsonMap = responseEntity != null ? responseEntity.getData() : null;
        if (responseEntity == null || responseEntity.getCode() != 200) {
            if (responseEntity != null) {
                AppLogger.logFromContext(context, "result failed status: " + responseEntity.getCode());
            }
            // A retry in mode 0 is not saved again, so its entry is not stored twice.
            if (mode != 0) {
                saveFailedUrl(url);
            }
        } else if (jsonMap != null && "1".equals(jsonMap.getString("code"))) {
            //上传积分成功，删除URL
            AppLogger.logFromContext(context, "result code: " + jsonMap.getString("code"));
            // Success needs code "1" compared as text; a retry is removed only when its index was
            // given.
            if (mode == 0 && index != -1) {
                removeFailedUrl(index);
            }
        } else {
            if (jsonMap != null) {
                AppLogger.logFromContext(context, "result code: " + jsonMap.getString("code") + " , content:" + jsonMap.getString("content"));
            }
            if (mode != 0) {
                saveFailedUrl(url);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
