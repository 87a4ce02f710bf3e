/*
 * Deletes one message on the server by fetching deleteMsgUrl, built from the message id and the
 * FRIEND value, with a progress dialog shown meanwhile. On success it resets the screen's offset,
 * sets loading3 and calls loadNextPage. MessageLoadTask then takes its reload branch and scrolls
 * the list back to the top.
 */
package com.ixranor.music.app.me;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class MessageDeleteTask extends AsyncTask {
    final MeMessageRequest request;
    String messageId = null;
    String imsiDn = null;
    private ProgressDialog progressDialog = null;

    public MessageDeleteTask(MeMessageRequest r, String i1, String i2) {
        request = r;
        messageId = i1;
        imsiDn = i2;
    }

    protected final Object doInBackground(Object... params) {
        String url = ApiUrls.deleteMsgUrl(messageId, imsiDn);
        // Fetched with fetchRaw, unlike the parsed, retried fetch in MessageActionTask.
        return MusicApi.fetchRaw(url);
    }

    protected final void onPostExecute(Object obj) {
        ApiResult result = (ApiResult) obj;
        super.onPostExecute(result);

        if (!UiHelper.isActivityGone(request)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                DialogUtils.dismissDialog(request, progressDialog);
            }

            // The failure test uses contains("false"), so any message containing that text counts
            // as failure, not just an exact match.
            if (result == null || result.getCode() != 200 || result.getMessage().contains("false")) {
                Toast.makeText(request, "", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(request, "", Toast.LENGTH_SHORT).show();
            // Order matters: the offset and the loading3 flag must be set before loadNextPage,
            // because MessageLoadTask reads both.
            MeMessageRequest.resetOffset(request);
            request.loading3 = true;
            request.loadNextPage();
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // Unlike MessageActionTask, this dialog is left cancelable.
        progressDialog = ProgressDialog.show(request, null, "");
    }
}
