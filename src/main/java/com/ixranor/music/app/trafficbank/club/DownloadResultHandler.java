/*
 * Applies a finished download to the UI on the activity's handler. A result whose text is "The
 * Network Recovery" marks the item as downloading again. Any other result, null included, counts
 * as a completed download. In that case the item goes to 100%, the saved state becomes done, an
 * order is submitted and the activity releases the item.
 */
package com.ixranor.music.app.trafficbank.club;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.widget.ProgressText;

final class DownloadResultHandler implements Runnable {
	final DownloadProgressCallback callback;
    private final Object result;
    private final DownloadItem item;
    private final Button downloadButton;
    private final ProgressText progressText;
    private final Button actionButton;
    

    DownloadResultHandler(DownloadProgressCallback downloadprogresscallback, Object obj, DownloadItem downloaditem, Button button, ProgressText progresstext, Button button1) {
        super();
        this.callback = downloadprogresscallback;
        this.result = obj;
        this.item = downloaditem;
        this.downloadButton = button;
        this.progressText = progresstext;
        this.actionButton = button1;
    }

    @Override
    public final void run() {
        // A null result takes the completion branch.
        if (result != null && result.toString().equals("The Network Recovery")) {
            // The state key is the file name with the size in MB appended, the same key
            // DownloadErrorHandler resets to idle.
            callback.activity.prefs.edit().putInt((new StringBuilder(String.valueOf(item.getFileName()))).append(item.getSizeMb()).toString(), callback.activity.stateDownloading).commit();
            downloadButton.setText(callback.activity.getResources().getString(2131361995));
            progressText.clearText();
            progressText.setVisibility(View.VISIBLE);
            downloadButton.setText(callback.activity.getResources().getString(2131361995));
        } else {
            downloadButton.setText(callback.activity.getResources().getString(2131361999));
            item.setProgress(100F);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(callback.activity.getApplicationContext(), (new StringBuilder("“")).append(item.getName()).append("”已下载完成").toString(), 0).show();
            // If prefs is missing, it is opened here from "package_download" in private mode (0)
            // before the done state is written.
            if(callback.activity.prefs == null)
                callback.activity.prefs = callback.activity.getApplicationContext().getSharedPreferences("package_download", 0);
            callback.activity.prefs.edit().putInt((new StringBuilder(String.valueOf(item.getFileName()))).append(item.getSizeMb()).toString(), callback.activity.stateDone).commit();
            // OrderSubmitTask gets the item as its single parameter.
            new OrderSubmitTask(callback.activity).execute(item);
            actionButton.setVisibility(View.VISIBLE);
            // The action button is shown before the activity releases the item.
            callback.activity.releaseItems(item);
        }
    }
}
