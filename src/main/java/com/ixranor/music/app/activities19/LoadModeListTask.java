/*
 * Fetches the user's auto-bet modes for the manage-mode screen. On the worker thread it parses the
 * "mode_list" array into manageMode.modes. On the UI thread it chooses between showing the list,
 * showing a fixed message when there are no modes, or just hiding the loader.
 */
package com.ixranor.music.app.activities19;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadModeListTask extends AsyncTask {

    final Active19ManageMode manageMode;

    LoadModeListTask(Active19ManageMode active19ManageMode) {
        manageMode = active19ManageMode;
    }

    /**
     * Returns a non-200 result unchanged, the same result after a successful parse, and null if
     * parsing throws.
     */
    private ApiResult loadModeList() {

        ApiResult result = MusicApi.fetchRaw(ApiUrls.queryModeUrl());
        JSONArray jsonArray;

        if (result.getCode() != 200) {
            return result;
        } else
            try {
                jsonArray = new JSONObject(result.getMessage()).getJSONArray("mode_list");
                // getJSONArray throws when the key is missing, so a missing key ends in the catch
                // block rather than in a null check.
                if (jsonArray != null) {
                    manageMode.modes = JsonParser.parseArray(jsonArray);
                }
            }

            catch (Exception exception) {
                exception.printStackTrace();
                result = null;
            }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        return loadModeList();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // The result is not read again; the outcome is decided only by manageMode.modes.
        super.onPostExecute((ApiResult)obj);
        if (!UiHelper.isActivityGone(manageMode)) {
            // A null modes (request failed, parse error or nothing loaded) only hides the loader.
            // A non-empty list shows the content and returns early. An empty list shows the
            // message, hides the list, and then falls through to hide the loader.
            if (manageMode.modes != null)

            {
                if (manageMode.modes.size() > 0) {
                    manageMode.loadingHelper.showContent();
                    manageMode.modeAdapter.setItems(manageMode.modes);
                    return;
                } else {
                    manageMode.titleText.setVisibility(View.VISIBLE);
                    manageMode.modeList.setVisibility(View.GONE);
                    manageMode.titleText.setText("\u60a8\u5f53\u524d\u5e76\u672a\u6dfb\u52a0\u4efb\u4f55\u81ea\u52a8\u6295\u6ce8\u6a21\u5f0f\uff0c\u8bf7\u5148\u6dfb\u52a0\uff01");
                }
            }

            manageMode.loadingHelper.hide();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        manageMode.loadingHelper.showLoading();
    }
}
