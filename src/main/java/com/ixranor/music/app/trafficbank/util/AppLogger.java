/*
 * Writes each log message to Android's logcat and appends a timestamped copy to log.txt under a
 * MusicCloud/logs folder on external storage. Each entry is first added to a shared static buffer.
 * The whole buffer is then appended to the file, and the characters just written are removed from
 * the buffer. When the pending buffer holds more than 4096 characters before a write, the file is
 * emptied first, so afterwards it holds only that buffer's contents.
 */
package com.ixranor.music.app.trafficbank.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 记录日志类
 */
public final class AppLogger {

    private static File externalDir = Environment.getExternalStorageDirectory();
    public static String appFolderName = "MusicCloud" + File.separator;
    public static String logDir = externalDir.getPath() + File.separator + appFolderName + File.separator + "logs"
            + File.separator;
    /**
     * LOG_DIR ends with a separator, so LOG_FILE just appends the file name to it.
     */
    public final static String LOG_DIR = logDir;
    public final static String LOG_FILE = LOG_DIR + "log.txt";
    /**
     * Holds entries not yet written to the file; if the file write throws, the text stays here and
     * goes out with the next call.
     */
    public static StringBuffer logBuffer = new StringBuffer();

    /**
     * 通过继承Context的子类获取类名并记录日志
     *
     * @param ctx 继承Context的子类
     * @param msg 记录的日志信息
     */
    public static void logFromContext(final Context ctx, final String msg) {
        // The tag is the simple name of the runtime subclass, not of Context, and ctx must not be
        // null.
        writeLog(ctx.getClass().getSimpleName(), msg);
    }

    /**
     * 记录日志(该方法数据最多存储4kb，如果超过该数值将删除内容后重新记录)
     *
     * @param classNm
     * @param msg
     */
    public static void writeLog(final String classNm, final String msg) {

        //1.记录系统日志
        Log.i(classNm, msg);

        //2.记录日志文件
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String text = formatter.format(new Date());
        // Each entry becomes "yyyy-MM-dd HH:mm:ss tag: message" ending in CRLF.
        text = new StringBuffer().append(text).append(" ").append(classNm).append(": ").append(msg).append("\r\n")
                .toString();
        try {
            logBuffer.append(text);

            File file = new File(LOG_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The length is taken once, before writing, so the delete at the end removes only the
            // characters written by this call.
            final int length = logBuffer.length();
            if (length > 4 * 1024) {
                //如果日志超过4kb清空
                final File tmpFile = new File(LOG_FILE);
                final Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(tmpFile.lastModified());

                Calendar todayCal = Calendar.getInstance();
                FileWriter output = null;
                try {
                    // Opening with append set to false cuts the file to zero length, so the append
                    // below starts from an empty file; errors here are ignored.
                    output = new FileWriter(LOG_FILE, false);
                    output.write("");
                    output.flush();
                    output.close();
                } catch (IOException e) {
                }

            }

            //4.重新追加内容
            final FileWriter output = new FileWriter(LOG_FILE, true);
            try {
                output.write(logBuffer.toString());
                output.flush();
            } finally {
                output.close();
            }

            logBuffer.delete(0, length);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
