/*
 * Dialog button handler that opens the system Wi-Fi settings screen and then dismisses the dialog.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * download:设置wifi
 */
final class OpenWifiSettingsClickListener implements DialogInterface.OnClickListener {
    final DownloadManageWebActivity activity;
    private final int               dialogType;

    OpenWifiSettingsClickListener(DownloadManageWebActivity activity) {
        this.activity = activity;
        // The only constructor fixes dialogType at 1, so the switch always takes the Wi-Fi branch.
        dialogType = 1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (dialogType) {
            case 1:
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                activity.startActivity(intent);
                break;
        }
        dialog.dismiss();
    }
}
