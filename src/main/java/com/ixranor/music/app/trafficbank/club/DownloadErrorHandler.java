/*
 * Runs on the activity's handler after a download fails and turns the error into UI changes. First
 * it resets the progress text, hides the download button and picks the action button's label by
 * whether DownloadManager holds a completed entry for the URL. Then it matches the error message
 * against known texts. No space and a missing server file only show a toast. The two MD5 failures
 * delete the partial _1.tmp file, set the saved state to idle and click the action button again.
 * Any other message gets a generic toast, and a null error or message stops after the first step.
 */
package com.ixranor.music.app.trafficbank.club;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.trafficbank.util.Md5Utils;
import com.ixranor.music.app.widget.ProgressText;

import java.io.File;

final class DownloadErrorHandler implements Runnable {

    final DownloadProgressCallback callback;
    private final DownloadItem item;
    private final ProgressText progressText;
    private final Button downloadButton;
    private final Button actionButton;
    private final Throwable error;
    private final FileUtils progressListener;

    DownloadErrorHandler(DownloadProgressCallback downloadprogresscallback, DownloadItem downloaditem, ProgressText progresstext, Button button, Button button1, Throwable throwable, FileUtils fileutils) {
        super();
        this.callback = downloadprogresscallback;
        this.item = downloaditem;
        this.progressText = progresstext;
        this.downloadButton = button;
        this.actionButton = button1;
        this.error = throwable;
        this.progressListener = fileutils;
    }

    @Override
    public final void run() {
        // No completed entry for the URL gets one label, an existing entry another. Both branches
        // reset the text and hide the download button the same way.
        if (DownloadManager.getCompleted(item.getUrl()) == null) {
        	progressText.resetText();
            downloadButton.setVisibility(View.GONE);
            actionButton.setText(callback.activity.getResources().getString(2131362001));
        } else {
        	progressText.resetText();
            downloadButton.setVisibility(View.GONE);
            actionButton.setText(callback.activity.getResources().getString(2131361996));
        }
        if (this.error != null && this.error.getMessage() != null) {
	        	// Both sides are lowercased, so each check is a case-insensitive substring test on
	        	// the exception message.
	        	if (this.error.getMessage().toLowerCase().contains("No space left on device".toLowerCase())) {
	                Toast.makeText(callback.activity.getApplicationContext(), callback.activity.getResources().getString(2131362012), 1).show();
	            } else if (this.error.getMessage().toLowerCase().contains("FileNotFoundException".toLowerCase())) {
	                // The toast names the item's file.
	                Toast.makeText(callback.activity.getApplicationContext(), (new StringBuilder("服务器上不存在文件[")).append(item.getFileName()).append("]").toString(), 1).show();
	            } else if (this.error.getMessage().toLowerCase().contains("MD5 File Not Found!".toLowerCase())) {
                    int i = item.getFileName().indexOf(".");
                    // The temp file path is appDownloadDir plus the name before the first dot plus
                    // "_1.tmp", so "pack.zip" gives appDownloadDir + "pack_1.tmp".
                    String s = (new StringBuilder(String.valueOf(StoragePaths.appDownloadDir))).append(item.getFileName().substring(0, i)).toString();
                    FileUtils fileUtils = progressListener;
                    if (FileUtils.exists2((new StringBuilder(String.valueOf(s))).append("_1.tmp").toString())) {
                        (new File((new StringBuilder(String.valueOf(s))).append("_1.tmp").toString())).delete();
                        // The state key is the file name with the size in MB appended directly. It
                        // is reset to stateIdle only when the temp file was found.
                        callback.activity.prefs.edit().putInt((new StringBuilder(String.valueOf(item.getFileName()))).append(item.getSizeMb()).toString(), callback.activity.stateIdle).commit();
                    }
                    actionButton.setText(callback.activity.getResources().getString(2131361998));
                    item.setProgress(0.0F);
                    progressText.setProgress(0);
                    DownloadManager.removeListener(item.getUrl());
                    // After progress is zeroed and the old listener removed, the click fires the
                    // action button's own handler right away.
                    actionButton.performClick();
	            } else if (this.error.getMessage().toLowerCase().contains("MD5 File Not equlas current MD5!".toLowerCase())) {
                    int i = item.getFileName().indexOf(".");
                    String s = (new StringBuilder(String.valueOf(StoragePaths.appDownloadDir))).append(item.getFileName().substring(0, i)).toString();
                    FileUtils fileUtils = progressListener;
                    boolean flag = FileUtils.exists2((new StringBuilder(String.valueOf(s))).append("_1.tmp").toString());
                    // The Md5Utils instance is discarded, and md5 is called statically on the file
                    // name.
                    new Md5Utils();
                    String fileName = Md5Utils.md5(item.getFileName());
                    if (flag) {
                        (new File((new StringBuilder(String.valueOf(s))).append("_1.tmp").toString())).delete();
                        // The ".data" file is deleted only in this branch, that is, only when the
                        // temp file existed.
                        callback.activity.prefs.edit().putInt((new StringBuilder(String.valueOf(item.getFileName()))).append(item.getSizeMb()).toString(), callback.activity.stateIdle).commit();
                        //删除zip文件信息
                        File file1 = new File((new StringBuilder(String.valueOf(StoragePaths.appDownloadDir))).append(fileName).append(".data").toString());
                        file1.exists();
                        file1.delete();
                        
                    }
                    actionButton.setText(callback.activity.getResources().getString(2131361998));
                    item.setProgress(0.0F);
                    progressText.setProgress(0);
                    DownloadManager.removeListener(item.getUrl());
                    actionButton.performClick();
	            } else {
	                // Any other message shows a generic toast; the 1 passed to makeText is
	                // Toast.LENGTH_LONG.
	                Toast.makeText(callback.activity.getApplicationContext(), callback.activity.getResources().getString(2131362184), 1).show();
	            }
        }
    }
}
