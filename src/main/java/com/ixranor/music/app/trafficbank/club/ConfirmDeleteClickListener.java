/*
 * Handles the OK button of the delete confirmation dialog. Three checks on the owning activity and
 * the item run in order, and any that fails ends the click with a dialog or toast. Only when all
 * pass does it start a DeleteFileTask, which removes the item's files and resets its widgets. The
 * item, FileUtils, both buttons and the progress text pass straight through to that task.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Button;

import com.ixranor.common.file.FileUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.widget.ProgressText;
import com.ixranor.display.ToastHelper;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final DownloadButtonClickListener parent;
    private final DownloadItem item;
    private final FileUtils progressListener;
    private final Button downloadButton;
    private final Button actionButton;
    private final ProgressText progressText;

    ConfirmDeleteClickListener(DownloadButtonClickListener downloadbuttonclicklistener, DownloadItem downloaditem, FileUtils fileutils, Button button, Button button1, ProgressText progresstext) {
        super();
        this.parent = downloadbuttonclicklistener;
        this.item = downloaditem;
        this.progressListener = fileutils;
        this.downloadButton = button;
        this.actionButton = button1;
        this.progressText = progresstext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    	// The task is built before the checks but runs only in the last branch. An AsyncTask can
    	// execute once, so each click makes a new one.
    	AsyncTask deletefiletask = new DeleteFileTask(this, item, progressListener, downloadButton, actionButton, progressText);
        // When app data is ready and the app id equals "wifi" (ignoring case), a confirm dialog
        // with action type 1 is shown instead and nothing is deleted.
        if(AppData.ready && AppIdentifier.getAppId(parent.activity.context).equalsIgnoreCase("wifi")) {
            parent.activity.showConfirmDialog(parent.activity.getResources().getString(2131361979), parent.activity.getResources().getString(2131362006), parent.activity.getResources().getString(2131361980), parent.activity.getResources().getString(2131361981), 1);
            return;
        } else if(parent.activity.gzdxFlag == 0) {
            ToastHelper.showToast(parent.activity.context, parent.activity.getResources().getString(2131362189));
            return;
        } else if(item.getSizeMb() >= com.ixranor.music.app.trafficbank.util.FileUtils.getFreeSpaceMb()) {
            ToastHelper.showToast(parent.activity.context, parent.activity.getResources().getString(2131362186));
            return;
        } else {
            // The single empty-string argument is not read by DeleteFileTask.
            deletefiletask.execute(new String[] {
                ""
            });
            return;
        }
    }
}
