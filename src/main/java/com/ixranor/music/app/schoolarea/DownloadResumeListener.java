/*
 * Restarts a download from a pair of views, replacing the progress view with the status view. It
 * follows the same flow as DownloadButtonListener: the wifi check, the DownloadManager start, the
 * view swap and the PackageReportTask report. The status text it sets is the one
 * DownloadButtonListener uses, not the one DownloadActionListener shows.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;

import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;

final class DownloadResumeListener
  implements View.OnClickListener
{
  final PackageDownload download;
  private final DownloadTask item;
  private final DownloadListener2 taskRef;
  private final ProgressWithText progressBar;
  private final ProgressWithText statusBar;

  DownloadResumeListener(PackageDownload paramPackageDownload, DownloadTask paramDownloadItem, DownloadListener2 paramDownloadListener, ProgressWithText paramProgressWithText1, ProgressWithText paramProgressWithText2)
  {
    this.download = paramPackageDownload;
    this.item = paramDownloadItem;
    this.taskRef = paramDownloadListener;
    this.progressBar = paramProgressWithText1;
    this.statusBar = paramProgressWithText2;
  }

  @Override
  public final void onClick(View paramView)
  {
    // A case-insensitive "wifi" id only shows the confirm dialog with mode 1; the views stay as
    // they are.
    if (AppIdentifier.getAppId(this.download).equalsIgnoreCase("wifi"))
    {
      this.download.showConfirmDialog(this.download.getResources().getString(2131361979), this.download.getResources().getString(2131362006), this.download.getResources().getString(2131361980), this.download.getResources().getString(2131361981), 1);
    }
    else
    {
      DownloadManager.startDownload(1, this.item.getUrl(), this.download.prefs, this.taskRef);
      // The progress view is hidden before the status view is shown, so the pair never displays
      // both at once.
      this.progressBar.setVisibility(View.GONE);
      this.statusBar.setVisibility(View.VISIBLE);
      this.statusBar.setText(this.download.getResources().getString(2131361995));
      // The report's second string is the byte total of the partial pieces found under the
      // download directory for this file name.
      Long partsSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir, this.item.getFileName());
      String[] arrayOfString = { this.item.getFileName(), String.valueOf(partsSize) };
      new PackageReportTask(this.download).execute(arrayOfString);
    }
  }
}
