/*
 * Asks the update endpoint whether content needs updating, building the URL from the first
 * parameter. For a non-null 200 result with data whose status is true, it logs the version from uv
 * and stores the dfs JSON array on the owner as jsonList. It then starts an UpdateFileRunnable
 * thread with that version. If parsing fails, the error is printed and no thread starts.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.trafficbank.util.AppLogger;

import org.json.JSONArray;

final class UpdateCheckTask extends AsyncTask {
    final MainGroup owner;

    UpdateCheckTask(MainGroup group) {
        owner = group;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return MusicApi.fetchParsed(ApiUrls.updateUrl(((String[]) params)[0]));
    }

    @Override
    protected final void onPostExecute(Object response) {
        ApiResult result = (ApiResult) response;
        super.onPostExecute(result);
        if (result != null && result.getCode() == 200 && result.getData() != null) {
            JsonMap data = result.getData();
            if (data.getBoolean("status")) {
                try {
                    String version = data.getString("uv");
                    AppLogger.writeLog("CheckWebUpdate", "需要更新： " + version);
                    // jsonList is assigned before the thread starts, so UpdateFileRunnable can
                    // read it as soon as it runs.
                    owner.jsonList = new JSONArray(data.getString("dfs"));
                    new Thread(new UpdateFileRunnable(this, version)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
