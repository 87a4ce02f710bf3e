/*
 * Negative-button handler for the delete confirmation dialog built by DownloadButtonClickListener;
 * its click only dismisses the dialog and leaves the item, files and widgets untouched.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final DownloadButtonClickListener activity;

    CancelDialogClickListener(DownloadButtonClickListener downloadbuttonclicklistener) {
        super();
        this.activity = downloadbuttonclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
