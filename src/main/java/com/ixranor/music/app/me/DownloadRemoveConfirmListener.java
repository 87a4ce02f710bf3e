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
   * Removes the task from the service's list, which the screen's list shows, and reloads it before
   * dismissing. Unlike the delete confirm, no database row is deleted.
   */
  public final void onClick(DialogInterface dialog, int which)
  {
    this.downloads.downloadManager.removeTask(this.download);
    MeDownloads.refreshList(this.downloads);
    dialog.dismiss();
  }
}
