/*
 * Dialog button handler that only dismisses its dialog. It keeps a reference to MeDownloads but
 * never uses it.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

final class DownloadDismissListener
implements DialogInterface.OnClickListener
{
  final MeDownloads downloads;

  DownloadDismissListener(MeDownloads paramMeDownloads)
  {
    this.downloads = paramMeDownloads;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
