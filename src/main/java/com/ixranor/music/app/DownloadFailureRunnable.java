/*
 * Runs on the activity's UI handler after the download listener reports an error, and turns the
 * failure into screen state and recovery steps. It pauses the progress view, may tell the web page
 * that the download ended, and shows an already-exists or failed status. It then matches the error
 * message against known cases: full storage, a file missing on the server, and two checksum cases
 * that delete partial files and restart through the continue control. Any other message shows a
 * generic toast and, for upload type 0 with a counted size, reports a score of type -1 through
 * ReportScoreTask.
 */
package com.ixranor.music.app;

import android.widget.Toast;

import com.ixranor.common.file.FileUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.trafficbank.util.AppLogger;
import com.ixranor.digest.Md5Digest;

import java.io.File;

/**
 * 下载监听器失败的讯息传递
 */
final class DownloadFailureRunnable implements Runnable {
    final DownloadListener2 outer;
    private final Throwable error;
    private final FileUtils fileHelper;

    DownloadFailureRunnable(DownloadListener2 outer, Throwable error, FileUtils fileHelper) {
        this.outer = outer;
        this.error = error;
        this.fileHelper = fileHelper;
    }

    private static String toJsLiteral(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public final void run() {
        // Looked up before the UI changes: a non-null completed entry for this URL selects the
        // already-exists status instead of the failure status.
        Object status = DownloadManager.getCompleted(outer.activity.downloadUrl);
        outer.activity.progressText.pause();
        outer.activity.downloadButton.setImageResource(R.drawable.download_pause);

        // For upload type 0 the page's finishDownOrPlay is called with the file type, app name and
        // size text, each escaped, and a last flag of 1.
        if (outer.activity.uploadType == 0) {
            int imsi = outer.activity.downloadPrefs.getInt(
                    outer.activity.downloadUrl + "score_flag" + AppData.userId, 0);
            double saveTotalSize = imsi / 1024 / 1024.0;
            String s = String.format("", new Object[]{Double.valueOf(saveTotalSize)});
            outer.activity.webView.loadUrl(
                    "javascript:finishDownOrPlay('" + toJsLiteral(outer.activity.fileType) + "','" + toJsLiteral(outer.activity.appName) + "','" + toJsLiteral(s) + "','" + 1 + "')");
        }
        if (status != null) {
            outer.activity.progressText.setStatusText(outer.activity.getResources().getString(R.string.download_exist));
        } else {
            outer.activity.progressText.setStatusText(outer.activity.getResources().getString(R.string.download_failure));
        }

        // The matching below lowercases both sides, so it ignores case; an error with no message
        // skips the logging and every recovery branch.
        if (error != null && error.getMessage() != null) {
            AppLogger.writeLog("3gclub_download", "onFailure msg: " + error.getMessage());

            if (error.getMessage().toLowerCase().contains("No space left on device".toLowerCase())) {
                Toast.makeText(outer.activity.getApplicationContext(), outer.activity.getResources()
                        .getString(R.string.storage_full_tip), Toast.LENGTH_LONG).show();
            } else if (error.getMessage().toLowerCase().contains("FileNotFoundException".toLowerCase())) {
                Toast.makeText(outer.activity.getApplicationContext(), "服务器上不存在文件[" + outer.activity.appName + "]", Toast.LENGTH_LONG).show();
            } else if (error.getMessage().toLowerCase().contains("MD5 File Not Found!".toLowerCase())) {
                // The partial file path is the download dir plus the file name up to its first
                // dot, with _1.tmp appended; for example song.mp3 gives <dir>song_1.tmp. The name
                // must contain a dot, or indexOf returns -1 and substring throws.
                int index = outer.activity.fileName.indexOf(".");
                String filePath = StoragePaths.appDownloadDir + outer.activity.fileName.substring(0, index);
                if (fileHelper.exists2(filePath + "_1.tmp")) {
                    new File(filePath + "_1.tmp").delete();
                }
                outer.activity.progressText.setStatusText(outer.activity.getResources().getString(R.string.download_init));
                // The listener is removed and the continue control is then clicked in code, so the
                // restart takes the same path as a user tap on continue.
                DownloadManager.removeListener(outer.activity.downloadUrl);
                outer.activity.continueLayout.performClick();
            } else if (error.getMessage().toLowerCase().contains("MD5 File Not equlas current MD5!".toLowerCase())) {
                int index = outer.activity.fileName.indexOf(".");
                String filePathExt1 = StoragePaths.appDownloadDir + outer.activity.fileName.substring(0, index);
                String fileName = "_1.tmp";
                boolean hasTmpFile = fileHelper.exists2(filePathExt1 + fileName);
                // The side .data file is named by the MD5 hex of the file name, and it is deleted
                // only when the _1.tmp file existed as well.
                String md5Name = Md5Digest.md5Hex(outer.activity.fileName);
                if (hasTmpFile) {
                    new File(filePathExt1 + fileName).delete();
                    File tmpFile = new File(StoragePaths.appDownloadDir + md5Name + ".data");
                    boolean exists = tmpFile.exists();
                    if (exists) {
                        tmpFile.delete();
                    }
                }
                outer.activity.progressText.setStatusText(outer.activity.getResources().getString(R.string.download_init));
                DownloadManager.removeListener(outer.activity.downloadUrl);
                outer.activity.continueLayout.performClick();
            } else {
                Toast.makeText(outer.activity.getApplicationContext(), outer.activity.getResources()
                        .getString(R.string.download_app_failure3), Toast.LENGTH_LONG).show();
                //算积分
                if (outer.activity.uploadType == 0 && outer.activity.tmpFileSize > 0) {
                    long lastsaveDownLoadSize = outer.activity.downloadPrefs.getLong(
                            outer.activity.downloadUrl + "tmpFileSizeFlag", 0);
                    long downLoadSize = outer.activity.tmpFileSize - lastsaveDownLoadSize;
                    new ReportScoreTask(outer.activity, -1).execute(
                            Long.valueOf(outer.activity.tmpFileSize), Long.valueOf(downLoadSize));
                }
            }
        }
    }
}
