package com.ixranor.music.app.me;

import android.content.DialogInterface;

import com.ixranor.http.NetConfig;
import com.ixranor.music.download.DownloadDao;
import com.ixranor.music.download.DownloadInfo;

/**
 * Confirms resuming a download on the current network type.
 */
final class DownloadNetTypeConfirmListener
implements DialogInterface.OnClickListener
{
  final MeDownloads downloads;
  private final DownloadInfo download;

  DownloadNetTypeConfirmListener(MeDownloads paramMeDownloads, DownloadInfo paramDownloadInfo)
  {
    this.downloads = paramMeDownloads;
    this.download = paramDownloadInfo;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    int i = this.download.getId();
    DownloadDao.getInstance();
    // Stores the current network type for the download before resuming it
    String str = NetConfig.networkType;
    DownloadDao.getDataService().executeSql("update downloads set netType='" + str + "'" + " where _id=" + i);
    // netType is written to the row before MeDownloads.toastWifiHint and resumeTask run.
    MeDownloads.toastWifiHint(this.downloads, this.download);
    this.downloads.downloadManager.resumeTask(this.download);
  }
}
