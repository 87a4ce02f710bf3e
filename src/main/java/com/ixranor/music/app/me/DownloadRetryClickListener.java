package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.download.DownloadInfo;

final class DownloadRetryClickListener
implements View.OnClickListener
{
  final DownloadsAdapter adapter;
  private final DownloadInfo download;

  DownloadRetryClickListener(DownloadsAdapter paramDownloadsAdapter, DownloadInfo paramDownloadInfo)
  {
    this.adapter = paramDownloadsAdapter;
    this.download = paramDownloadInfo;
  }

  /**
   * Forwards this row's download to MeDownloads.openDownload; the download is fixed at bind time.
   */
  public final void onClick(View paramView)
  {
    MeDownloads.openDownload(this.adapter.downloads, this.download);
  }
}
