/*
 * Submits an order request on behalf of OpenCbrtDialog. onPreExecute shows a progress dialog,
 * doInBackground fetches and parses the URL built by ApiUrls.openCrbtUrl, and onPostExecute
 * dismisses the dialog and reports by toast. A true status in the returned data shows the server
 * message, opens OrderDialog with the dialog's intent params and finishes the current activity. A
 * false status only shows the message.
 */
package com.ixranor.music.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.DialogUtils;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.display.ToastHelper;

final class OrderSubmitTask extends AsyncTask
{
  final OpenCbrtDialog dialog;
  private ProgressDialog progressDialog = null;
  private String requestParam;
  private String requestUrl;

public OrderSubmitTask(OpenCbrtDialog dialog, String requestParam2, String requestUrl2)
{
  this.dialog = dialog;
  this.requestParam = requestParam2;
  this.requestUrl = requestUrl2;
}

protected final Object doInBackground(Object[] params)
{
  return MusicApi.fetchParsed(ApiUrls.openCrbtUrl(this.requestUrl, this.requestParam));
}

protected final void onPostExecute(Object paramApiResult)
{
  ApiResult result = (ApiResult)paramApiResult;
  super.onPostExecute(result);
  // The dialog is dismissed only if it is still showing, because it may have been closed while the
  // request ran.
  if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
    DialogUtils.dismissDialog(this.dialog, this.progressDialog);
  // A null result, a non-200 code or missing data all count as failure and keep the user on the
  // current screen.
  if ((result == null) || (result.getCode() != 200) || (result.getData() == null))
  {
    ToastHelper.showToast(this.dialog, "");
    return;
  }
  if (result.getData().getBoolean("status"))
  {
    ToastHelper.showToast(this.dialog, result.getData().getString("msg"));
    // The intent params are forwarded so OrderDialog receives the same parameters this dialog was
    // opened with.
    Intent localIntent = IntentParams.putParamsToIntent(new Intent(this.dialog, OrderDialog.class), this.dialog.intentParams);
    this.dialog.startActivity(localIntent);
    this.dialog.finish();
    return;
  }
  ToastHelper.showToast(this.dialog, result.getData().getString("msg"));
}

protected final void onPreExecute()
{
  super.onPreExecute();
  this.progressDialog = DialogUtils.showProgressDialog(this.dialog, null, "");
}
}
