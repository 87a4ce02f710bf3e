/*
 * Dialog button handler whose action is chosen by the type given at construction; the dialog is
 * dismissed after any action.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;
import android.content.Intent;

final class DownloadDialogClickListener implements DialogInterface.OnClickListener {

    final TrafficStoreDownloadActivity activity;
    private final int actionType;

    DownloadDialogClickListener(TrafficStoreDownloadActivity trafficstoredownloadactivity, int i) {
        super();
        this.activity = trafficstoredownloadactivity;
        this.actionType = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Type 1 opens the system Wi-Fi settings screen, and any other value only dismisses.
        switch (actionType) {
            case 1:
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
        dialoginterface.dismiss();
    }
}
