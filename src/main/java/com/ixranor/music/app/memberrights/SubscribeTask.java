/*
 * Posts the music-box purchase form for GetRightsDialog, either as a new purchase or as an update,
 * and acts on the answer. The form body is built once in the constructor on the calling thread,
 * and doInBackground only posts it. onPostExecute closes the wait dialog and then does one of
 * three things: shares and finishes, asks whether to change an existing package, or shows a toast
 * and finishes.
 */
package com.ixranor.music.app.memberrights;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class SubscribeTask extends AsyncTask
{
    final GetRightsDialog dialog;
    private StringBuffer params;
    private ProgressDialog progressDialog = null;
    /**
     * true selects updateMusicBoxPurchaseUrl and false selects musicBoxPurchaseUrl.
     */
    private boolean useSecondUrl = false;

    public SubscribeTask(GetRightsDialog diag, String arg2, boolean paramBoolean)
    {
        super();
        params = null;
        dialog = diag;
        this.useSecondUrl = paramBoolean;
        // Values are appended as given; for example, jsonData J, channel C and profile id 7 give
        // jsonStr=J&OPERATOR_ID=C&id=7. Building the body here reads the EditText on the thread
        // that creates the task, not in the background.
        this.params = StringUtils.newStringBuffer().append("jsonStr=").append(arg2).append("&OPERATOR_ID=").append(AppData.channel).append("&id=").append(diag.profile.getString("id"));
        // The qq pair is added only when the account field exists and is non-empty. With 12345
        // entered, the body ends in &qq=12345.
        if ((diag.accountEdit != null) && (!diag.accountEdit.getText().toString().equals("")))
            this.params.append("&qq=").append(diag.accountEdit.getText().toString());
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        ApiResult localApiResult;
        if (this.useSecondUrl)
            localApiResult = MusicApi.postFormParsed(ApiUrls.updateMusicBoxPurchaseUrl(), this.params.toString());
        else
            localApiResult = MusicApi.postFormParsed(ApiUrls.musicBoxPurchaseUrl(), this.params.toString());
        return localApiResult;
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        final ApiResult result = (ApiResult)paramObject;
        super.onPostExecute(result);
        if (!UiHelper.isActivityGone(dialog))
        {
            if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
                DialogUtils.dismissProgress(dialog, this.progressDialog);
            if ((result != null) && (result.getCode() == 200) && (result.getData() != null))
            {
                final JsonMap data = result.getData();
                final boolean bStatus = data.getBoolean("status");
                final int bcode = data.getInt("code");
                final String msg = data.getString("msg");
                if ((bStatus) && (bcode == 1))
                {
                    GetRightsDialog.shareOrder(dialog);
                    dialog.finish();
                }
                else if (bcode == 2)
                {
                    // Body code 2 is checked regardless of status. It keeps the screen open behind
                    // a confirm dialog asking whether to change the existing package.
                    GetRightsDialog.showConfirmDialog(dialog, "您已经订购了音乐会员套餐，是否更改套餐？", "确定");
                }
                else
                {
                    // Other bodies show a toast only when msg is non-blank, but they always close
                    // the screen.
                    if (!StringUtils.isBlank(msg))
                        ToastHelper.showToast(dialog,msg);
                    dialog.finish();
                }
            }
            else if ((result != null) && (result.getCode() == 1000))
            {
                // Timeout, submit failure and any other outcome each show a fixed toast and close
                // the screen.
                Toast.makeText(dialog, "网络连接超时，请重试！", Toast.LENGTH_LONG).show();
                dialog.finish();
            }
            else if ((result != null) && (result.getCode() == 500))
            {
                Toast.makeText(dialog, "提交失败！请联系客服。", Toast.LENGTH_LONG).show();
                dialog.finish();
            }
            else
            {
                Toast.makeText(dialog, "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
                dialog.finish();
            }
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.progressDialog = DialogUtils.showProgress(dialog, null, PromoConfig.waitTip);
    }
}
