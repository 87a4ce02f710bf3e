/*
 * Submits an order change on a background thread and reports the server's answer on the
 * GetRightsDialog screen. onPreExecute shows a wait dialog. doInBackground picks an endpoint from
 * the dialog's payType and returns the parsed ApiResult. onPostExecute closes the wait dialog and
 * then either opens the operate-result screen or shows a toast. The screen is never finished here,
 * so the user stays on it after a failure.
 */
package com.ixranor.music.app.memberrights;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class ChangeOrderTask extends AsyncTask
{
	final GetRightsDialog dialog;
	private String channelId;
	private String extra;
	private String orderCode;
	private String payType;
	private ProgressDialog progressDialog = null;
	private String productId;

	public ChangeOrderTask(GetRightsDialog diag, String orderId, String channelId, String prodId, String extra, String payType)
	{
		super();
		this.orderCode = null;
		this.channelId = null;
		this.productId = null;
		this.extra = null;
		this.payType = null;
		this.dialog = diag;
		this.orderCode = orderId;
		this.channelId = channelId;
		this.productId = prodId;
		this.extra = extra;
		this.payType = payType;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		Object localObject = null;
		// The dialog's payType chooses the endpoint; this task's own payType string is only passed
		// on as a URL parameter. For any dialog payType other than 1 or 3 no request is made and
		// null is returned, which onPostExecute reports as a connection failure.
		if (dialog.payType == 1) {
			localObject = MusicApi.fetchParsed(ApiUrls.qqYzCodeInfoUrl(this.orderCode, this.channelId, this.extra, this.productId, this.payType));
		} else if (dialog.payType == 3) {
			localObject = MusicApi.fetchParsed(ApiUrls.taojbOrderUrl(this.orderCode, this.channelId, this.extra, this.productId, this.payType));
		}
		return localObject;
    }

	@Override
	protected final void onPostExecute(Object paramObject)
	{
		final ApiResult result = (ApiResult)paramObject;
		super.onPostExecute(result);
		// All UI work is skipped once UiHelper reports the dialog activity gone, because the
		// background request can complete after the screen closes.
		if (!UiHelper.isActivityGone(dialog))
		{
			if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
				DialogUtils.dismissProgress(dialog, this.progressDialog);
			// Codes 1000 and 500 get fixed timeout and submit-failure toasts. A null result, or
			// any other code, gets the connection-failure toast.
			if((result != null) && (result.getCode() == 200) && (result.getData() != null))
			{
				final JsonMap data = result.getData();
				final boolean bStatus = data.getBoolean("status");
				final int bcode = data.getInt("code");
				final String msg = data.getString("msg");
				// Success needs both status true and body code 1. Any other body shows its msg
				// only when msg is non-blank; a blank msg shows nothing.
				if ((bStatus) && (bcode == 1))
					GetRightsDialog.openOperateResult(dialog);
				else if (!StringUtils.isBlank(msg))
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
