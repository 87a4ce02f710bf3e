/*
 * Sends the text in FriendSendMessage.pendingText to the friend described by the activity's
 * launchData, showing a progress dialog while the request runs. Success means a non-null result
 * with code 200 and a message other than "false"; it shows a toast and finishes the activity. Any
 * other outcome shows a failure toast and leaves the screen open so the user can send again.
 */
package com.ixranor.music.app.friend;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

final class SendMessageTask extends AsyncTask {
    final FriendSendMessage activity;
    ProgressDialog progressDialog;

    public SendMessageTask(FriendSendMessage activity) {
        super();
        this.progressDialog = null;
        this.activity = activity;
        // The analytics event is logged when the task is constructed, before execute is called.
        MobclickAgent.onEvent(activity, "send_msg_to_friend");
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The recipient's id and name come from launchData, and the sender's nick name comes from
        // the current user.
        return MusicApi.fetch(ApiUrls.sendMsgUrl(activity.launchData.getString("user_id"),
            activity.pendingText, AppData.getCurrentUser().getString("nick_name"),
            this.activity.launchData.getString("nick_name")), 0);
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        ApiResult result = (ApiResult) resultObject;
        super.onPostExecute(result);
        // The dialog is dismissed only if onPreExecute created it and it is still showing.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            DialogUtils.dismissDialog(this.activity, this.progressDialog);
        }

        // getMessage is compared only after the null check, and only the exact text "false" counts
        // as failure.
        if(result != null && result.getCode() == 200 && !result.getMessage().equals("false")) {
            ToastHelper.showToast(this.activity, "发送消息成功！");
            this.activity.finish();
            return;
        }

        ToastHelper.showToast(this.activity, "发送消息失败，请重试！");
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.activity, "", "请稍后。。。");
    }
}
