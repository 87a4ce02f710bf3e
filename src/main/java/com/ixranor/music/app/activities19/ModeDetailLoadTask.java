/*
 * Loads one saved mode by its id and fills the add-mode screen for editing. The worker thread
 * parses "mode" into modeInfo (only when modeId is not blank) and "mode_info_list" into
 * modeInfoList. The UI thread then sets the mode name, copies each entry into both chipValues and
 * the screen's BetSelector, and refreshes the chip grid. A progress dialog covers the whole load.
 */
package com.ixranor.music.app.activities19;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.DialogUtils;
import com.ixranor.utils.ui.UiHelper;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ModeDetailLoadTask extends AsyncTask {

    final Active19AddMode addModeScreen;
    private String modeId;
    ProgressDialog progressDialog;

    public ModeDetailLoadTask(Active19AddMode active19addmode, String s) {
        addModeScreen = active19addmode;
        progressDialog = null;
        modeId = s;
    }

    /**
     * Returns a non-200 result unchanged and null if parsing throws. getJSONObject("mode") runs
     * even for a blank modeId, so the response must contain "mode" in either case.
     */
    private ApiResult loadModeDetail() {
        ApiResult result = MusicApi.fetchRaw(ApiUrls.modeDetailUrl(modeId));
        if (result.getCode() != 200) {
            return result;
        }

        try {
            JSONObject jsonobject = new JSONObject(result.getMessage());
            JSONObject jsonobject1 = jsonobject.getJSONObject("mode");
            // With a blank id, modeInfo keeps whatever value it already had.
            if (!StringUtils.isBlank(modeId)) {
                addModeScreen.modeInfo = JsonParser.parseMap(jsonobject1);
            }

            JSONArray jsonobject2 = jsonobject.getJSONArray("mode_info_list");
            if (jsonobject2 != null) {
                addModeScreen.modeInfoList = JsonParser.parseArray(jsonobject2);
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
        return loadModeDetail();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((ApiResult)obj);
        if (UiHelper.isActivityGone(addModeScreen)) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing())
            DialogUtils.dismissDialog(addModeScreen, progressDialog);

        // When modeInfo is null, the name view is left unchanged.
        if (addModeScreen.modeInfo != null) {
            addModeScreen.modeNameView.setText(addModeScreen.modeInfo.getString("mode_name"));
        }

        if (addModeScreen.modeInfoList != null) {
            JsonMap jsonmap;
            // Each entry is written twice: into chipValues using getInt, and into the BetSelector
            // using parseIntOrZero on the string forms. An entry with mode_num "5" and mode_score
            // "20" gives chipValues 5 to 20 and setBet(5, 20). A later entry with the same
            // mode_num overwrites an earlier one.
            for (Iterator iterator = addModeScreen.modeInfoList.iterator(); iterator.hasNext();) {
                jsonmap = (JsonMap) iterator.next();
                addModeScreen.chipValues.put(jsonmap.getInt("mode_num"), jsonmap.getInt("mode_score"));
                int j = StringUtils.parseIntOrZero(jsonmap.getString("mode_num"));
                addModeScreen.betSelector.setBet(j, StringUtils.parseIntOrZero(jsonmap.getString("mode_score")));
            }
        }

        // The grid is refreshed even when nothing new was loaded, so it shows the current
        // chipValues.
        addModeScreen.chipAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(addModeScreen, "", "");
    }
}
