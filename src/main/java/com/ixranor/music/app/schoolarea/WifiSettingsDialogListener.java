/*
 * Dialog button handler whose behaviour is fixed when it is built: action 1 opens the system Wi-Fi
 * settings screen, and any other value adds nothing.
 */
package com.ixranor.music.app.schoolarea;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsDialogListener
  implements DialogInterface.OnClickListener
{
  final PackageDownload download;
  private final int action;

  WifiSettingsDialogListener(PackageDownload paramPackageDownload, int paramInt)
  {
    this.download = paramPackageDownload;
    this.action = paramInt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (this.action)
    {
    case 0:
    default:
      break;
    case 1:
      Intent localIntent = new Intent("android.settings.WIFI_SETTINGS");
      this.download.startActivity(localIntent);
    }
    // Dismissal runs for every action, after the settings activity starts in case 1.
    paramDialogInterface.dismiss();
  }
}
