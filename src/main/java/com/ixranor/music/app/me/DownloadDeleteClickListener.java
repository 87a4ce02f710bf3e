package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.download.DownloadInfo;

final class DownloadDeleteClickListener
implements View.OnClickListener
{
  final DownloadsAdapter adapter;
  private final DownloadInfo download;

  DownloadDeleteClickListener(DownloadsAdapter paramDownloadsAdapter, DownloadInfo paramDownloadInfo)
  {
    this.adapter = paramDownloadsAdapter;
    this.download = paramDownloadInfo;
  }

  /**
   * Forwards this row's download to MeDownloads.confirmCancel; the download is fixed at bind time.
   */
  public final void onClick(View paramView)
  {
    MeDownloads.confirmCancel(this.adapter.downloads, this.download);
  }
}
