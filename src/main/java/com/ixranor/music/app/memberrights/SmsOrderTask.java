/*
 * Requests an order code from the server in the background and, on success, completes the order on
 * GetRightsDialog. doInBackground reads the dialog's page and profile to pick one of three
 * endpoints. On success, onPostExecute either sends the order SMS (page 151) or chains into
 * SubscribeTask (page 150). The SMS path registers its own sent and delivered receivers, and each
 * removes itself after its first broadcast.
 */
package com.ixranor.music.app.memberrights;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.provider.ResolverHolder;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class SmsOrderTask extends AsyncTask
{
    private String orderId = null;
    private String productId = null;
    private String extra = null;
    private String phone;
    private ProgressDialog progressDialog = null;
    final GetRightsDialog dialog;

    public SmsOrderTask(GetRightsDialog diag, String phone, String ordId, String prodId, String extra)
    {
        super();
        this.dialog = diag;
        this.phone = phone;
        this.orderId = ordId;
        this.productId = prodId;
        this.extra = extra;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {   Object code;
        String profileString;
        profileString = dialog.profile.getString("needQQ");
        // Endpoints are checked in order. Page 151 with is_show "1" sends the profile's order_info
        // along with the order fields. Otherwise, needQQ "1" sends only extra, which holds the QQ
        // number when the task is started from QqConfirmListener. Otherwise, phone, order id and
        // product id go to rzCodeUrl.
        int diagPage = dialog.page;

        //需要短信订购
        if ((diagPage == 151) && (dialog.profile.getString("is_show").equals("1")))
        {
            code = MusicApi.fetchParsed(ApiUrls.netflowRzCodeUrl(this.phone, this.orderId, this.productId, this.extra, dialog.profile.getString("order_info")));
        }
        //需要QQ号码
        else if (profileString.equals("1"))
        {
            code = MusicApi.fetchParsed(ApiUrls.memberQqUrl(this.extra));
        }
        else
        {
            code = MusicApi.fetchParsed(ApiUrls.rzCodeUrl(this.phone, this.orderId, this.productId));
        }

        return code;
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        final ApiResult result = (ApiResult)paramObject;
        super.onPostExecute(result);
        if (!UiHelper.isActivityGone(this.dialog))
        {
            if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
                DialogUtils.dismissProgress(this.dialog, this.progressDialog);
            if ((result != null) && (result.getCode() == 200) && (result.getData() != null))
            {
                JsonMap data = result.getData();
                boolean bStatus = data.getBoolean("status");
                int bcode = data.getInt("code");
                String msg = data.getString("msg");
                // Success needs result code 200, a data body, status true and body code 1. A
                // failed body with a blank msg neither toasts nor finishes, so the dialog stays
                // open.
                if ((bStatus) && (bcode == 1))
                {
                    // On success with a page other than 151 or 150, nothing more happens and the
                    // dialog stays open.
                    if (this.dialog.page == 151)
                    {
                        // The dialog's resolver is registered with ResolverHolder before the SMS
                        // record is written.
                        ResolverHolder.setResolver(this.dialog.getContentResolver());
                        GetRightsDialog dia = this.dialog;
                        String toPhone = this.dialog.profile.getString("to_phone");
                        String orderInfo = this.dialog.profile.getString("order_info");
                        SmsManager localSmsManager = SmsManager.getDefault();
                        // FLAG_ONE_SHOT lets each PendingIntent fire once, matching receivers that
                        // unregister after a single broadcast.
                        PendingIntent localPendingIntent1 = PendingIntent.getBroadcast(dia, 0, new Intent("SMS_SEND"), PendingIntent.FLAG_ONE_SHOT);
                        ContentValues localContentValues = new ContentValues();
                        localContentValues.put("address", toPhone);
                        localContentValues.put("body", orderInfo);
                        ContentResolver localContentResolver1 = dia.getContentResolver();
                        // The message is recorded in the sent box before sendTextMessage runs, so
                        // the record exists whether or not sending succeeds.
                        localContentResolver1.insert(Uri.parse("content://sms/sent"), localContentValues);
                        BroadcastReceiver uri = new SmsSentReceiver(dia);
                        IntentFilter iFilter = new IntentFilter("SMS_SEND");
                        // Both receivers are registered before sendTextMessage, so the sent and
                        // delivered broadcasts cannot arrive before anything listens for them.
                        dia.registerReceiver(uri, iFilter);
                        PendingIntent localPendingIntent2 = PendingIntent.getBroadcast(dia, 0, new Intent("SMS_DELIVERED"), PendingIntent.FLAG_ONE_SHOT);
                        uri = new SmsDeliveredReceiver(dia);
                        iFilter = new IntentFilter("SMS_DELIVERED");
                        dia.registerReceiver(uri, iFilter);
                        localSmsManager.sendTextMessage(toPhone, "", orderInfo, localPendingIntent1, localPendingIntent2);
                        // The purchase-log request's result is discarded; the order is shared and
                        // the screen closed either way.
                        MusicApi.fetchParsed(ApiUrls.flowBoxPurchaseLogUrl(this.dialog.profile.getString("id")));
                        GetRightsDialog.shareOrder(this.dialog);
                        this.dialog.finish();
                    }
                    else if (this.dialog.page == 150)
                    {
                        // Page 150 continues with a new-purchase POST (useSecondUrl false) built
                        // from the dialog's jsonData.
                        new SubscribeTask(this.dialog, this.dialog.jsonData,false).execute(new String[] { "" });
                    }
                }
                else if (!StringUtils.isBlank(msg))
                {
                    ToastHelper.showToast(this.dialog, msg);
                    this.dialog.finish();
                }
            }
            else if ((result != null) && (result.getCode() == 1000))
            {
                // Codes 1000 and 500, and any other outcome including a null result, show a toast
                // and close the dialog.
                Toast.makeText(this.dialog, "网络连接超时，请重试！", Toast.LENGTH_LONG).show();
                this.dialog.finish();
            }
            else if ((result != null) && (result.getCode() == 500))
            {
                Toast.makeText(this.dialog, "提交失败！请联系客服。", Toast.LENGTH_LONG).show();
                this.dialog.finish();
            }
            else
            {
                Toast.makeText(this.dialog, "网络连接失败，请重试！", Toast.LENGTH_LONG).show();
                this.dialog.finish();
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
