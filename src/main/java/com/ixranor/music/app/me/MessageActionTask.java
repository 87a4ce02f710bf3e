/*
 * Answers a friend or circle request message in the background. onPreExecute shows a modal
 * progress dialog, and doInBackground picks the URL by MESSAGETYPE and fetches a parsed result. If
 * the screen is still alive, onPostExecute closes the dialog and shows a toast. On success it also
 * writes the answer into the item as "status" ("1" accept, "2" reject) and refreshes
 * request.requestAdapter, so the row redraws with its status.
 */
package com.ixranor.music.app.me;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class MessageActionTask extends AsyncTask {
    final MeMessageRequest request;
    JsonMap item = null;
    boolean accept;
    ProgressDialog progressDialog = null;

    public MessageActionTask(MeMessageRequest request, JsonMap item, boolean accept) {
        this.request = request;
        this.item = item;
        this.accept = accept;
    }

    /**
     * Type 2 builds the add-friends URL and type 4 the join-circle URL, both from MESSAGEID and
     * the accept flag; each is fetched with retry argument 0.
     */
    protected final Object doInBackground(Object... params) {
        // 根据MESSAGETYPE选择不同的请求地址
        if (item.getInt("MESSAGETYPE") == 2) {
            String messageid = item.getString("MESSAGEID");
            String url = ApiUrls.addFriendsUrl(messageid, accept);
            return MusicApi.fetchParsedWithRetry(url, 0);
        } else if (item.getInt("MESSAGETYPE") == 4) {
            String messageid = item.getString("MESSAGEID");
            String url = ApiUrls.joinCircleUrl(messageid, accept);
            return MusicApi.fetchParsedWithRetry(url, 0);
        }
        // Any other MESSAGETYPE sends no request and returns null, which onPostExecute handles as
        // a failure.
        return null;
    }

    protected final void onPostExecute(Object obj) {
        ApiResult result = (ApiResult) obj;
        super.onPostExecute(result);

        // All UI work is skipped once the screen is gone, so neither the dialog nor the adapter is
        // touched after it closes.
        if (!UiHelper.isActivityGone(request)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                DialogUtils.dismissDialog(request, progressDialog);
            }

            // Failure means no result, a code other than 200, or a message exactly equal to
            // "false"; the item is then left unchanged.
            if (result == null || result.getCode() != 200 || result.getMessage().equals("false")) {
                ToastHelper.showToast(request, "");
                return;
            }

            // The map is mutated in place; MessageListAdapter reads this key with getInt("status")
            // and hides the accept and reject buttons for values 1 and 2.
            item.put("status", new StringBuilder().append(accept ? 1 : 2).toString());
            ToastHelper.showToast(request, "");
            request.requestAdapter.notifyDataSetChanged();
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(request, "", PromoConfig.waitTip);
        // The dialog cannot be cancelled, so the user cannot return to the list while the request
        // is running.
        progressDialog.setCancelable(false);
    }
}
