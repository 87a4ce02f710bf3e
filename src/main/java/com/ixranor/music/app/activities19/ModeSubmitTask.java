/*
 * Sends the add-mode form to the server and closes the screen when it succeeds. A non-null
 * editModeId with isNew false updates that mode through modeUrl; any other case creates a mode
 * through modeByNameUrl, both using the name typed in modeNameView and getModeParams. On a 200
 * reply with data, status false shows the server's msg and keeps the screen open. Status true sets
 * result code 100 and finishes. Every other outcome shows a toast and stays.
 */
package com.ixranor.music.app.activities19;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.DialogUtils;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.display.ToastHelper;
import com.umeng.analytics.MobclickAgent;

final class ModeSubmitTask extends AsyncTask {

    final Active19AddMode addModeScreen;
    boolean isNew;
    ProgressDialog progressDialog;

    public ModeSubmitTask(Active19AddMode AddModeScreen, boolean bool) {
        addModeScreen = AddModeScreen;
        progressDialog = null;
        isNew = bool;
    }

    /**
     * The URL is built on the worker thread, reading the name text and mode parameters from the
     * screen at that moment.
     */
    @Override
    protected final Object doInBackground(Object[] aobj) {

        // An existing mode is updated, otherwise a new one is added
        if (addModeScreen.editModeId != null && !isNew) {
            MobclickAgent.onEvent(addModeScreen, "");
            String s = ApiUrls.modeUrl(addModeScreen.modeNameView.getText().toString(), addModeScreen.editModeId, addModeScreen.getModeParams());
            return MusicApi.fetchParsed(s);
        } else {
            MobclickAgent.onEvent(addModeScreen, "");
            String s = ApiUrls.modeByNameUrl(addModeScreen.modeNameView.getText().toString(), addModeScreen.getModeParams());
            return MusicApi.fetchParsed(s);
        }

    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResult apiresult = (ApiResult)obj;
        super.onPostExecute(apiresult);

        if (UiHelper.isActivityGone(addModeScreen)) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            DialogUtils.dismissDialog(addModeScreen, progressDialog);
        }


        // A null result, a non-200 code or missing data skips this block and reaches the toast at
        // the end without finishing.
        if (apiresult != null && apiresult.getCode() == 200 && apiresult.getData() != null) {
            JsonMap jsonmap = apiresult.getData();
            // When the server rejects the mode, its msg is shown only if it is not blank, and the
            // screen stays open.
            if (!jsonmap.getBoolean("status")) {
                if (!StringUtils.isBlank(jsonmap.getString("msg")))
                    ToastHelper.showToast(addModeScreen, jsonmap.getString("msg"));
                return;
            }

            String s;
            if (addModeScreen.editModeId != null && !isNew)
                s = "";
            else

                s = "";

            ToastHelper.showToast(addModeScreen, s);
            // The launching intent is returned with result code 100 and a boolean extra set to
            // true before the screen closes.
            Intent intent = addModeScreen.getIntent();
            intent.putExtra("", true);
            addModeScreen.setResult(100, intent);
            addModeScreen.finish();
            return;

        }

        String s3;
        if (addModeScreen.editModeId != null && !isNew) {

            s3 = "";
        } else {

            s3 = "";

        }

        ToastHelper.showToast(addModeScreen, s3);

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(addModeScreen, "", "");
    }
}
