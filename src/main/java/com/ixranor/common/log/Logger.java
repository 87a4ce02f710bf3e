/*
 * Writes log lines to the Android log and to per-day files in a logs folder under the app storage
 * directory, through one lazily created shared instance. Error messages go to error.<day>.log on
 * every call. Info messages collect in a StringBuffer and are appended to info.<day>.log only once
 * the buffer passes bufferLimit, or when flushInfo runs. Each entry starts with a timestamp. File
 * errors are printed and dropped, never thrown to the caller.
 */
package com.ixranor.common.log;

import android.util.Log;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.a.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

  private static Logger instance = null;
  /**
   * Static and shared; with the default 4096, a buffer at 4000 chars that takes a 200-char message
   * reaches 4200 and is written out, while at 0 any non-empty buffer is.
   */
  private static int bufferLimit = 1024 * 4;
  /**
   * Both flags gate only the info paths and logExceptionInfo; logError, logErrorWithException and
   * logException log regardless of them.
   */
  private boolean fileEnabled = true;
  private boolean consoleEnabled = true;
  /**
   * Empty until ensureLogDir fills it; the file paths built from it rely on its trailing slash.
   */
  private String logDir = "";
  private StringBuffer buffer = null;

  public Logger() {
    buffer = new StringBuffer();
  }

  /**
   * Double-checked lazy creation; each public static logging method reaches the shared instance
   * through here.
   */
  public static Logger getInstance() {
    if (instance == null) {
      synchronized (Logger.class) {
        if (instance == null) {
          instance = new Logger();
        }
      }
    }
    return instance;
  }

  private static String stackTraceToString(Throwable ex) {
    String info = null;
    if (ex != null) {
      StringWriter writer = new StringWriter();
      PrintWriter pw = new PrintWriter(writer);
      ex.printStackTrace(pw);
      info = writer.toString();
    } else {
      info = "No Exception";
    }
    return info;
  }

  public static void logException(Exception exception) {
    exception.printStackTrace();
    getInstance().appendErrorLog(
        StringUtils.newStringBufferWithCapacity(500).append(currentTimestamp()).append(": ")
            .append(stackTraceToString(exception)).toString());
  }

  /**
   * Appends msg to today's error file, creating the directory and an empty file first when absent;
   * append mode keeps earlier entries.
   */
  private void appendErrorLog(String msg) {
    try {
      ensureLogDir();
      File file = new File(this.logDir);
      if (!file.exists()) {
        file.mkdirs();
      }
      String today = StringUtils.todayDate();
      String fileName = this.logDir + "error." + today + ".log";
      File logFile = new File(fileName);
      if (!logFile.exists()) {
        createLogFile(fileName);
      }
      FileWriter writer = new FileWriter(fileName, true);
      try {
        writer.write(msg);
        writer.flush();
      } finally {
        writer.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null msg is dropped entirely; otherwise it always reaches Log.e and the error file as
   * timestamp, space, tag, colon, message and CRLF.
   */
  public static void logError(String tag, String msg) {
    if (msg != null) {
      Log.e(tag, msg);
      getInstance().appendErrorLog(
          StringUtils.newStringBuffer().append(currentTimestamp()).append(" ").append(tag).append(": ")
              .append(msg).append("\r\n").toString());
    }
  }

  /**
   * The stack trace follows the message line in the error file; only a null msg skips the entry.
   */
  public static void logErrorWithException(String tag, String msg, Exception exception) {
    if (msg != null) {
      exception.printStackTrace();
      getInstance().appendErrorLog(
          StringUtils.newStringBufferWithCapacity(400).append(currentTimestamp()).append(" ")
              .append(tag).append(": ").append(msg).append("\r\n")
              .append(stackTraceToString(exception)).toString());
    }
  }

  public static void configure(boolean fileEnabled, boolean consoleEnabled) {
    Logger instance = getInstance();
    instance.fileEnabled = fileEnabled;
    instance.consoleEnabled = consoleEnabled;
    // from now on every info message is written to file right away
    if (bufferLimit > 0) {
      bufferLimit = 0;
    }
    instance.ensureLogDir();
    File logPath = new File(instance.logDir);
    if (!logPath.exists()) {
      logPath.mkdirs();
    }
  }

  /**
   * Console printing and file buffering are decided separately by the two flags, so either, both
   * or neither can happen.
   */
  public static void logExceptionInfo(Exception exception) {
    getInstance();
    if (instance.consoleEnabled) {
      exception.printStackTrace();
    }
    if (instance.fileEnabled) {
      getInstance().appendInfoBuffer(
          StringUtils.newStringBufferWithCapacity(400).append(currentTimestamp()).append(": ")
              .append(stackTraceToString(exception)).toString());
    }
  }

  /**
   * Synchronized with flushInfo, so the length read after appending is exactly what gets written,
   * and deleting up to it clears just that text.
   */
  private synchronized void appendInfoBuffer(String msg) {
    try {
      ensureLogDir();
      this.buffer.append(msg);
      int oldLength = this.buffer.length();
      if (oldLength > Logger.bufferLimit) {
        File file = new File(this.logDir);
        if (!file.exists()) {
          file.mkdirs();
        }
        String today = StringUtils.todayDate();
        String fileName = this.logDir + "info." + today + ".log";
        File logFile = new File(fileName);
        if (!logFile.exists()) {
          createLogFile(fileName);
        }
        FileWriter writer = new FileWriter(fileName, true);
        try {
          writer.write(this.buffer.toString());
          writer.flush();
        } finally {
          writer.close();
        }
        this.buffer.delete(0, oldLength);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes whatever is buffered to today's info file even below the limit, creating the file even
   * when the buffer is empty; until this runs or the limit is passed, info text stays only in
   * memory.
   */
  public final synchronized void flushInfo() {
    try {
      ensureLogDir();
      int oldLength = this.buffer.length();
      File file = new File(this.logDir);
      if (!file.exists()) {
        file.mkdirs();
      }
      String today = StringUtils.todayDate();
      String fileName = this.logDir + "info." + today + ".log";
      File logFile = new File(fileName);
      if (!logFile.exists()) {
        createLogFile(fileName);
      }
      FileWriter writer = new FileWriter(fileName, true);
      try {
        writer.write(this.buffer.toString());
        writer.flush();
      } finally {
        writer.close();
      }
      this.buffer.delete(0, oldLength);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void logInfo(String tag, String msg) {
    if (msg != null) {
      getInstance();
      if (instance.consoleEnabled) {
        Log.i(tag, msg);
      }
      if (instance.fileEnabled) {
        getInstance().appendInfoBuffer(
            StringUtils.newStringBuffer().append(currentTimestamp()).append(" ").append(tag).append(": ")
                .append(msg).append("\r\n").toString());
      }
    }
  }

  public static void logInfoWithException(String tag, String msg, Exception exception) {
    if (msg != null) {
      getInstance();
      if (instance.consoleEnabled) {
        Log.i(tag, msg);
        exception.printStackTrace();
      }
      if (instance.fileEnabled) {
        getInstance().appendInfoBuffer(
            StringUtils.newStringBufferWithCapacity(400).append(currentTimestamp()).append(" ")
                .append(tag).append(": ").append(msg).append("\r\n")
                .append(stackTraceToString(exception)).toString());
      }
    }
  }

  /**
   * Resolved on first use so the storage directory is queried only when a log is written or
   * configured; later calls keep the first value.
   */
  private void ensureLogDir() {
    if (StringUtils.isBlank(this.logDir)) {
      this.logDir = AppEnvironment.getStorageDir() + "/logs/";
    }
  }

  /**
   * Creates or truncates the file to zero bytes; callers reach it only after finding that the file
   * does not exist.
   */
  private static void createLogFile(String fileName) throws IOException {
    FileOutputStream fos = new FileOutputStream(fileName);
    fos.write("".getBytes());
    fos.flush();
    fos.close();
  }

  /**
   * A new formatter each call gives second-precision local time with a 24-hour clock.
   */
  private static String currentTimestamp() {
    long currentTime = System.currentTimeMillis();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date d1 = new Date(currentTime);
    String time = sdf.format(d1);
    return time;
  }
}
