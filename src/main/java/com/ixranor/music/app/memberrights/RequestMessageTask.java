/*
 * Requests the coupon-receive URL for the coupon shown in MemberRightsItemInfo and reports the
 * server's answer in an alert. onPreExecute stores a dialog from UiHelper.createPlayer in
 * item.progressDialog. doInBackground sends the IMSI, coupon id and user id in one request and
 * reduces the reply to a message string. onPostExecute releases that dialog and, unless the screen
 * is finishing, shows the message with a button that dismisses it.
 */
package com.ixranor.music.app.memberrights;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 异步加载消息
 *
 */
final class RequestMessageTask extends AsyncTask<Object, Void, String> {
    final MemberRightsItemInfo item;

    RequestMessageTask(MemberRightsItemInfo info) {
        item = info;
    }

    private String requestMessage() {
        // The message stays "Error" when the body is not JSON or lacks the status or msg field. It
        // becomes the fixed failure text for a null response or any status other than 200.
        String message = "Error";

        NetConfig.getCrashHandler();
        String url = ApiUrls.couponReceiveUrl(AppData.imsiNumber, item.item.getId(), AppData.userId);
        HashMap context = MusicApi.cache;
        HttpResult resp = HttpGeter.fetchResponse(url, 0);
        if (resp != null && resp.getStatusCode() == 200) {
            JSONObject json = null;
            try {
                json = new JSONObject(resp.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                try {
                    String staus = json.getString("status");
                    message = json.getString("msg");
                    String param = json.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } else {
            message = "请求失败";
        }
        return message;
    }

    @Override
    protected final String doInBackground(Object... notused) {
        return requestMessage();
    }

    @Override
    protected final void onPostExecute(String result) {
        // Released before the finishing check, so the dialog is handed back even when no alert
        // follows.
        UiHelper.releasePlayer(item.progressDialog);
        if (item.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(item).setTitle("温馨提示").setMessage(
                result).setPositiveButton("确定", new DismissDialogListener(this)).show();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        item.progressDialog = UiHelper
                .createPlayer((Context) item);
    }

}
