/*
 * Dialog button handler that closes the dialog it belongs to, whatever button index is passed in.
 */
package com.ixranor.music.app.schoolarea;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final PackageDownload download;

  DismissDialogListener(PackageDownload paramPackageDownload)
  {
    this.download = paramPackageDownload;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
