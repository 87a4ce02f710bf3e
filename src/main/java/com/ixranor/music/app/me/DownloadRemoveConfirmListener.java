package com.ixranor.music.app.me;

import android.content.DialogInterface;

import com.ixranor.music.download.DownloadInfo;

final class DownloadRemoveConfirmListener
implements DialogInterface.OnClickListener
{
  final MeDownloads downloads;
  private final DownloadInfo download;

  DownloadRemoveConfirmListener(MeDownloads paramMeDownloads, DownloadInfo d)
  {
    this.downloads = paramMeDownloads;
    this.download = d;
  }

  /**
   * Removes the task before dismissing. Unlike the delete confirm, no database row is deleted and
   * no reload runs.
   */
  public final void onClick(DialogInterface dialog, int which)
  {
    this.downloads.downloadManager.removeTask(this.download);
    dialog.dismiss();
  }
}
