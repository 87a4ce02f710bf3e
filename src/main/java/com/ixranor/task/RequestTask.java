/*
 * Runs one GET request behind a progress dialog and reports the outcome in a short toast, made of
 * the label followed by a success or failure suffix. Optional retries repeat the request while the
 * status is not 200. The second constructor also closes the activity on success. The context is
 * cast to Activity to dismiss the dialog and to finish, so it must be an Activity.
 */
package com.ixranor.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.image.WeakAsyncTask;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.utils.webview.DialogUtils;

import java.util.HashMap;

public final class RequestTask
  extends WeakAsyncTask
{
  private boolean finishOnSuccess = false;
  private String label = null;
  private ProgressDialog progressDialog = null;
  private boolean showProgress = false;
  private String url = null;
  private int retries = 0;
  
  public RequestTask(Context paramContext, String paramString1, String paramString2)
  {
    super(paramContext);
    this.showProgress = true;
    this.url = paramString1;
    this.label = paramString2;
    if (StringUtils.isBlank(this.label)) {
      // A blank label falls back to a generic "operation" text.
      this.label = "操作";
    }
  }
  
  public RequestTask(Context paramContext, String paramString1, String paramString2, byte paramByte)
  {
    super(paramContext);
    this.showProgress = true;
    // This overload differs only in closing the activity after a 200 response.
    this.finishOnSuccess = true;
    this.url = paramString1;
    this.label = paramString2;
    if (StringUtils.isBlank(this.label)) {
      this.label = "操作";
    }
  }
  
  @Override
  protected final Object compute()
  {
    // With retries left at 0 the request runs once; after enableRetries it runs at most three
    // times, as j goes 2, 3, 4 and the loop ends once j exceeds 3 or a 200 arrives.
    int j = 1;
    HttpResult localHttpResult;
    // repeat the request until it answers 200 or the retries are used up
    do
    {
      NetConfig.getCrashHandler();
      HashMap localHashMap = MusicApi.cache;
      localHttpResult = HttpGeter.fetchResponse(this.url, 0);
      j++;
    } while ((j <= this.retries) && (localHttpResult.getStatusCode() != 200));
    return localHttpResult;
  }
  
  @Override
  protected final void onPostExecuteTarget(Object paramObject1, Object paramObject2)
  {
    Context localContext = (Context)paramObject1;
    HttpResult localHttpResult = (HttpResult)paramObject2;
    super.onPostExecuteTarget(localContext, localHttpResult);
    if ((this.showProgress) && (this.progressDialog != null) && (this.progressDialog.isShowing())) {
      DialogUtils.dismissDialog((Activity)localContext, this.progressDialog);
    }
    // A null result counts as a failure.
    if ((localHttpResult != null) && (localHttpResult.getStatusCode() == 200))
    {
      // A duration of 0 is Toast.LENGTH_SHORT.
      Toast.makeText(localContext, this.label + "成功！", 0).show();
      if (this.finishOnSuccess) {
        ((Activity)localContext).finish();
      }
      return;
    }
    Toast.makeText(localContext, this.label + "失败！", 0).show();
  }
  
  @Override
  protected final void onPreExecuteTarget(Object paramObject)
  {
    Context localContext = (Context)paramObject;
    super.onPreExecuteTarget(localContext);
    if (this.showProgress) {
      this.progressDialog = ProgressDialog.show(localContext, null, "请稍候...");
    }
  }
  
  public final void enableRetries()
  {
    // Must be called before the task runs, since compute reads retries.
    this.retries = 3;
  }
}
