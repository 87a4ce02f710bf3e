/*
 * Logs an uncaught throwable's stack trace between begin and end markers through Logger.logError,
 * runs the subclass's onCrash hook, then hands the same thread and throwable to the handler
 * captured at construction.
 */
package com.ixranor.common.crash;

import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {

  /**
   * Read once when the instance is built, so it holds whatever default handler was installed
   * before this one; null means nothing is chained.
   */
  private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

  public abstract void onCrash();

  @Override
  public void uncaughtException(Thread t, Throwable ex) {
    StringBuffer sb = StringUtils.newStringBufferWithCapacity(1000);
    sb.append("\r\n######Un Catched Exception begin######\r\n");
    String info = null;
    if (ex != null) {
      StringWriter writer = new StringWriter();
      PrintWriter pw = new PrintWriter(writer);
      ex.printStackTrace(pw);
      info = writer.toString();
    } else {
      info = "No Exception";
    }
    sb.append(info).append("\r\n######Un Catched Exception end######\r\n");
    Logger.logError("UnCatchedException", sb.toString());
    this.onCrash();
    if (this.defaultHandler != null) {
      this.defaultHandler.uncaughtException(t, ex);
    }
  }
}
