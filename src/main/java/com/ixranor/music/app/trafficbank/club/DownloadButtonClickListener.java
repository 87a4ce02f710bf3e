/*
 * Click handler for an item's download button that asks for confirmation before deleting that
 * item's download. It builds an alert dialog whose OK button gets a ConfirmDeleteClickListener
 * carrying the item, FileUtils, both buttons and the progress text. Its cancel button gets a
 * CancelDialogClickListener, which only dismisses.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.ixranor.common.file.FileUtils;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.widget.ProgressText;

final class DownloadButtonClickListener implements View.OnClickListener {

    final TrafficStoreDownloadActivity activity;
    private final DownloadItem item;
    private final FileUtils progressListener;
    private final Button downloadButton;
    private final Button actionButton;
    private final ProgressText progressText;

    DownloadButtonClickListener(TrafficStoreDownloadActivity trafficstoredownloadactivity, DownloadItem downloaditem, FileUtils fileutils, Button button, Button button1, ProgressText progresstext) {
        super();
        this.activity = trafficstoredownloadactivity;
        this.item = downloaditem;
        this.progressListener = fileutils;
        this.downloadButton = button;
        this.actionButton = button1;
        this.progressText = progresstext;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        // The dialog returned by create() is discarded. show() below builds and shows a new one
        // with the message, title and buttons set in between.
        builder.create();
        builder.setMessage(activity.getResources().getString(2131362187));
        // Both child listeners keep this instance and reach the activity through its activity
        // field.
        builder.setTitle(activity.getResources().getString(2131362188)).setPositiveButton(activity.getResources().getString(android.R.string.ok), new ConfirmDeleteClickListener(this, item, progressListener, downloadButton, actionButton, progressText));
        builder.setNegativeButton(activity.getResources().getString(android.R.string.cancel), new CancelDialogClickListener(this));
        builder.show();
    }
}
