/*
 * Dialog button handler tied to TrafficStoreDownloadActivity whose click only dismisses the
 * dialog, with no other effect on the activity or its items.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final TrafficStoreDownloadActivity activity;

    DismissDialogClickListener(TrafficStoreDownloadActivity trafficstoredownloadactivity) {
        super();
        this.activity = trafficstoredownloadactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
