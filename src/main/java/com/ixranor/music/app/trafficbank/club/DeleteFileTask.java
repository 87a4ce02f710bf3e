/*
 * Deletes an item's downloaded file and its unpacked folder in the background, then resets the
 * item to a not-downloaded state on the UI thread. onPreExecute shows a progress dialog that
 * cannot be cancelled. doInBackground removes the file at appDownloadDir plus the file name, then
 * the folder named by the part before the first dot. onPostExecute dismisses the dialog and, only
 * on success, clears the saved progress, drops the download cache and listener, and clicks the
 * action button.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.widget.ProgressText;
import com.ixranor.utils.webview.DialogUtils;

import java.io.File;

final class DeleteFileTask extends AsyncTask {

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so the same instance must pass
     * through both.
     */
    ProgressDialog progressDialog;
    final ConfirmDeleteClickListener parent;
    private final DownloadItem item;
    private final FileUtils progressListener;
    private final Button downloadButton;
    private final Button actionButton;
    private final ProgressText progressText;

    DeleteFileTask(ConfirmDeleteClickListener confirmdeleteclicklistener, DownloadItem downloaditem, FileUtils fileutils, Button button, Button button1, ProgressText progresstext) {
        super();
        this.parent = confirmdeleteclicklistener;
        this.item = downloaditem;
        this.progressListener = fileutils;
        this.downloadButton = button;
        this.actionButton = button1;
        this.progressText = progresstext;
    }

    private String deleteDownloadedFile() {
        // The file name is appended directly to appDownloadDir, with no separator added.
        String s = (new StringBuilder(String.valueOf(StoragePaths.appDownloadDir))).append(item.getFileName()).toString();
        FileUtils fileUtils = progressListener;
        // A missing file is skipped, and the folder below is still deleted.
        if (FileUtils.exists2(s)) {
            (new File(s)).delete();
        }
        
        // The folder name is the file name up to its first dot, e.g. "pack.zip" gives "pack". A
        // name without a dot is used whole.
        int i = item.getFileName().indexOf(".");
    	String appDir = i < 0 ? item.getFileName() : item.getFileName().substring(0 ,i );
        String tmp = (new StringBuilder(String.valueOf(StoragePaths.appDownloadDir))).append(appDir).toString();
        String s1;
        try {
            // Only an exception from the recursive delete makes the result null. A file delete
            // that returns false above still ends in "success".
            parent.parent.activity.deleteRecursively(tmp);
	        s1 = "success";
        } catch (Exception exception) {
            exception.printStackTrace();
            s1 = null;
        }
        return s1;
    }

    @Override
    protected final Object doInBackground(Object p[]) {
        // Runs on the worker thread, and the parameters are not read.
        return deleteDownloadedFile();
    }

    @Override
    protected final void onPostExecute(Object p) {
        String s = (String)p;
        super.onPostExecute(s);
        // The dialog is dismissed on both success and failure, before the result is checked.
        progressDialog.dismiss();
        if (s != null) {
        	// The long stored under the item's URL key is reset to 0.
        	parent.parent.activity.prefs.edit().putLong(item.getUrl(), 0L).commit();
            DownloadManager.forgetCache(item.getUrl());
            DownloadManager.removeListener(item.getUrl());
            item.setProgress(0.0F);
            downloadButton.setVisibility(View.GONE);
            actionButton.setText(parent.parent.activity.getResources().getString(2131361998));
            actionButton.setVisibility(View.VISIBLE);
            progressText.setProgress(0);
            // The action button is shown with its reset label, then clicked in code so its own
            // handler runs right after the reset.
            actionButton.performClick();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Since the dialog cannot be cancelled, it stays up until onPostExecute dismisses it.
        progressDialog = DialogUtils.createProgressDialog(parent.parent.activity, "提示", "正在删除文件，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    
}
