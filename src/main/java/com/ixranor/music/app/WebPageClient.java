/*
 * Watches page loads for NewWebviewActivity. Each page start arms a 20-second check through
 * loadTimer and PageLoadTimeoutTask, and a finish or an error cancels it. Errors and the timeout
 * both post what 11 to uiHandler. A finish at progress 100 on a URL without error_404 clears
 * loadFailed, and every finish ends any pull-to-refresh and releases fullPlayer.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.trafficbank.util.AppLogger;
import com.ixranor.utils.ui.UiHelper;

import java.util.Timer;

final class WebPageClient extends WebViewClient
{
  final NewWebviewActivity activity;

WebPageClient(NewWebviewActivity paramNewWebviewActivity)
{
  this.activity = paramNewWebviewActivity;
}

public final void onPageFinished(WebView view, String url)
{
  super.onPageFinished(view, url);
  System.out.println("onPageFinished " + System.currentTimeMillis());
  // Cancelling here stops a late timeout from reporting a page that has already finished.
  if (this.activity.loadTimer != null)
  {
    this.activity.loadTimer.cancel();
    this.activity.loadTimer.purge();
  }
  // loadFailed is cleared only on this path; partial progress or an error_404 URL leaves it
  // unchanged.
  if (this.activity.webView.getProgress() == 100)
    if (!url.contains("error_404"))
    {
      AppLogger.writeLog("JSBridge", "onPageFinished : " + url);
      this.activity.loadFailed = false;
    }
  if (this.activity.refreshView != null)
    this.activity.refreshView.onRefreshComplete();
  UiHelper.releasePlayer(this.activity.fullPlayer);
}

public final void onPageStarted(WebView view, String url, Bitmap favicon)
{
  super.onPageStarted(view, url, favicon);
  // Any earlier timer is cancelled first, so only one load check is pending. The 1 ms period is
  // moot because the task cancels loadTimer on its first run.
  if (this.activity.loadTimer != null)
    this.activity.loadTimer.cancel();
  this.activity.loadTimer = new Timer();
  PageLoadTimeoutTask task = new PageLoadTimeoutTask(this);
  this.activity.loadTimer.schedule(task, 20000L, 1L);
}

public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
{
  AppLogger.writeLog("JSBridge", "errorCode : " + errorCode + " , description : " + description);
  if (this.activity.loadTimer != null)
  {
    this.activity.loadTimer.cancel();
    this.activity.loadTimer.purge();
  }
  // Posts the same what 11 as the timeout, so both failures reach the handler the same way.
  this.activity.uiHandler.sendEmptyMessage(11);
}

public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
{
  AppLogger.writeLog("JSBridge", "host : " + host + " , realm : " + realm);
  super.onReceivedHttpAuthRequest(view, handler, host, realm);
}

public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
{
  // Cancelling makes the WebView abort a load that has a certificate error instead of proceeding.
  handler.cancel();
}

public final boolean shouldOverrideUrlLoading(WebView view, String url)
{
  // Returning true stops the WebView's default handling. A matching URL goes to an ACTION_VIEW
  // intent, any other non-blank URL is loaded in this view, and a blank URL is dropped.
  if ((!StringUtils.isBlank(url)) && (url.startsWith("")))
  {
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    this.activity.context.startActivity(localIntent);
  }
  else if (!StringUtils.isBlank(url))
    view.loadUrl(url);
  return true;
}
}
