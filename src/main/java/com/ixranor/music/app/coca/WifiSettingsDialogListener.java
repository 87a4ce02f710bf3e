/*
 * Dialog button listener: for request code 1 it opens the system Wi-Fi settings screen, any other
 * code does nothing extra, and every case then dismisses the dialog.
 */
package com.ixranor.music.app.coca;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsDialogListener implements DialogInterface.OnClickListener {
    final CocaActivity activity;
    private final int requestCode;

    WifiSettingsDialogListener(CocaActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.requestCode) {
            case 1:
                this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                break;
        }
        dialogInterface.dismiss();
    }
}
