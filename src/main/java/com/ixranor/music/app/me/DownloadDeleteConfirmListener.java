package com.ixranor.music.app.me;

import android.content.DialogInterface;

import com.ixranor.music.download.DownloadDao;
import com.ixranor.music.download.DownloadInfo;

final class DownloadDeleteConfirmListener
implements DialogInterface.OnClickListener
{
  final MeDownloads downloads;
  private DownloadInfo download;

  public DownloadDeleteConfirmListener(MeDownloads paramMeDownloads, DownloadInfo paramDownloadInfo)
  {
    this.downloads = paramMeDownloads;
    this.download = null;
    this.download = paramDownloadInfo;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The task is stopped before its row is deleted. The list reload through refreshList runs only
    // after the delete.
    this.downloads.downloadManager.stopTask(this.download);
    DownloadDao.getInstance();
    DownloadDao.deleteById(this.download.getId());
    MeDownloads.refreshList(this.downloads);
    paramDialogInterface.dismiss();
  }
}
