/*
 * Runs when WebPageClient's 20-second load check fires. If the WebView's progress is below 10 it
 * logs and posts what 11, then it cancels and purges loadTimer so the check never repeats.
 */
package com.ixranor.music.app;

import com.ixranor.music.app.trafficbank.util.AppLogger;

import java.util.TimerTask;

final class PageLoadTimeoutTask extends TimerTask
{
  final WebPageClient pageClient;

PageLoadTimeoutTask(WebPageClient paramWebPageClient)
{
  this.pageClient = paramWebPageClient;
}

public final void run()
{
  if (this.pageClient.activity.webView.getProgress() < 10)
  {
    AppLogger.writeLog("JSBridge", "onPageStarted load url error");
    this.pageClient.activity.uiHandler.sendEmptyMessage(11);
  }
  this.pageClient.activity.loadTimer.cancel();
  this.pageClient.activity.loadTimer.purge();
}
}
