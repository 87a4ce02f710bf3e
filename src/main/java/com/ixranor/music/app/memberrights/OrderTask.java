/*
 * Places an order request in the background and shows the outcome on GetRightsDialog. onPreExecute
 * opens a wait dialog and doInBackground sends one request. onPostExecute closes the wait dialog,
 * then opens the operate-result screen on success or shows a toast otherwise. The host screen
 * stays open in every outcome.
 */
package com.ixranor.music.app.memberrights;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class OrderTask extends AsyncTask
{
    private ProgressDialog progressDialog = null;
    private String orderCode = null;
    private String channelId = null;
    private String productId = null;
    private String extra = null;
    private int payType;
    final GetRightsDialog dialog;

    public OrderTask(GetRightsDialog diag, String odrCode, String chId, String prodId, String arg,int pType)
    {
        super();
        dialog = diag;
        this.orderCode = odrCode;
        this.channelId = chId;
        this.productId = prodId;
        this.extra = arg;
        this.payType = pType;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        ApiResult localApiResult;
        // payType 4 uses aiqiyiOrderUrl, which takes no pay type. Every other value goes to
        // yzCodeInfoUrl with the pay type as decimal text; for example, 2 becomes "2".
        if (this.payType == 4)
            localApiResult = MusicApi.fetchParsed(ApiUrls.aiqiyiOrderUrl(this.orderCode, this.channelId, this.productId, this.extra));
        else
            localApiResult = MusicApi.fetchParsed(ApiUrls.yzCodeInfoUrl(this.orderCode, this.channelId, this.productId, this.extra, new StringBuilder(String.valueOf(this.payType)).toString()));
        return localApiResult;
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        final ApiResult result = (ApiResult)paramObject;
        super.onPostExecute(result);
        // All UI work is skipped if UiHelper reports the host activity gone, since the request may
        // finish after the screen closes.
        if (!UiHelper.isActivityGone(dialog))
        {
            if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
                DialogUtils.dismissProgress(dialog, this.progressDialog);
            // Only result code 200 with a data body is parsed. Codes 1000 and 500 get fixed
            // timeout and submit-failure toasts, and a null result or any other code gets the
            // connection-failure toast.
            if ((result != null) && (result.getCode() == 200) && (result.getData() != null))
            {
                final JsonMap data = result.getData();
                final boolean bStatus = data.getBoolean("status");
                final int bcode = data.getInt("code");
                final String msg = data.getString("msg");
                // Unlike ChangeOrderTask, a failed body shows its msg without first checking
                // whether it is blank.
                if ((bStatus) && (bcode == 1))
                    GetRightsDialog.openOperateResult(dialog);
                else
                    ToastHelper.showToast(dialog,msg);
            }
            else if ((result != null) && (result.getCode() == 1000))
            {
                Toast.makeText(dialog, "网络连接超时，请重试！", Toast.LENGTH_LONG).show();
            }
            else if ((result != null) && (result.getCode() == 500))
            {
                Toast.makeText(dialog, "提交失败！请联系客服。", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(dialog, "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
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
