/*
 * Asks the server whether the user may exchange a members-only gift while a cancelable progress
 * dialog shows. A reply message of "true" continues through ExchangeList.startExchangeActivity
 * with the stored item and points. Any other message shows a dialog whose positive button runs
 * MembershipDialogListener2. With a null context, no dialog is shown and the reply is ignored.
 */
package com.ixranor.music.app.exchange;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;

public final class MembershipCheckTask extends AsyncTask {
    JsonMap item;
    final ExchangeList list;
    Context context = null;
    int points = 0;
    ProgressDialog progressDialog = null;

    public MembershipCheckTask(ExchangeList activity, Context ctx, JsonMap data, int pointsCost) {
        this.list = activity;
        this.context = ctx;
        this.item = data;
        this.points = pointsCost;
    }

    @Override
    protected final ApiResult doInBackground(Object... params) {
        // execute must get String arguments: params is cast to String[] and its first element
        // builds the validation URL.
        return MusicApi.fetchRaw(ApiUrls.memberValidateUrl(((String[]) params)[0]));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResult result = (ApiResult) obj;
        super.onPostExecute(result);
        if (this.context != null) {
            // Checked first because the user may already have cancelled the dialog.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The match ignores case, so "TRUE" also continues.
            if (result.getMessage().equalsIgnoreCase("true")) {
                this.list.startExchangeActivity(this.item, this.points);
            } else {
                new AlertDialog.Builder(list.getParent()).setTitle("\u63d0\u793a").setMessage("\u8be5\u793c\u54c1\u53ea\u9650\u4f1a\u5458\u5151\u6362\uff01").setPositiveButton("\u6210\u4e3a\u4f1a\u5458", new MembershipDialogListener2(this)).setNegativeButton("\u53d6\u6d88", null).create().show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.context != null) {
            this.progressDialog = ProgressDialog.show(this.context, "\u8bf7\u7a0d\u5019", "\u6b63\u5728\u9a8c\u8bc1\u4f1a\u5458\u4fe1\u606f...");
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }
    }
}
