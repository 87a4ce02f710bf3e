/*
 * Handles a tap on a download item's action control. The item's progress value decides between
 * restarting the transfer and unpacking the finished archive. Below 100, it either shows a confirm
 * dialog or starts the download. In that case it swaps the progress view for the status view and
 * reports the file name and current part size through PackageReportTask. At 100 or more, it runs
 * UnzipTask with a DownloadCallback attached.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;

import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;
import com.ixranor.music.app.schoolarea.installer.UnzipTask;

final class DownloadActionListener
  implements View.OnClickListener
{
  final PackageDownload download;
  private final DownloadTask item;
  private final DownloadListener2 taskRef;
  private final ProgressWithText progressBar;
  private final ProgressWithText statusBar;
  private final String fileName;

  DownloadActionListener(PackageDownload paramPackageDownload, DownloadTask paramDownloadItem, DownloadListener2 paramDownloadListener, ProgressWithText paramProgressWithText1, ProgressWithText paramProgressWithText2, String paramString)
  {
    this.download = paramPackageDownload;
    this.item = paramDownloadItem;
    this.taskRef = paramDownloadListener;
    this.progressBar = paramProgressWithText1;
    this.statusBar = paramProgressWithText2;
    this.fileName = paramString;
  }

  @Override
  public final void onClick(View paramView)
  {
    // DownloadSuccessRunnable sets progress to exactly 100, so a finished item takes the unzip
    // branch; a value such as 99.5 restarts the download instead.
    if (this.item.getProgress() < 100.0F)
    {
      // The id is matched against "wifi" ignoring letter case; on a match only the confirm dialog
      // opens, and nothing is started or reported.
      if (AppIdentifier.getAppId(this.download).equalsIgnoreCase("wifi"))
      {
        this.download.showConfirmDialog(this.download.getResources().getString(2131361979), this.download.getResources().getString(2131362006), this.download.getResources().getString(2131361980), this.download.getResources().getString(2131361981), 1);
      }
      else
      {
        DownloadManager.startDownload(1, this.item.getUrl(), this.download.prefs, this.taskRef);
        this.progressBar.setVisibility(View.GONE);
        this.statusBar.setVisibility(View.VISIBLE);
        this.statusBar.setText(this.download.getResources().getString(2131361996));
        // This sends the byte total of the partial pieces in the download directory; a null Long
        // becomes the text "null" through String.valueOf.
        Long partsSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir, this.item.getFileName());
        String[] arrayOfString = { this.item.getFileName(), String.valueOf(partsSize) };
        new PackageReportTask(this.download).execute(arrayOfString);
      }
    }
    else
    {
      // The target is the file name with its last extension removed, so "pack.zip" becomes "pack";
      // a name with no dot makes substring throw.
      UnzipTask localUnzipTask = new UnzipTask(this.download, this.fileName, this.fileName.substring(0, this.fileName.lastIndexOf(".")));
      // The callback is attached before execute, so the running task already has it.
      localUnzipTask.setCallback(new DownloadCallback(this.download, localUnzipTask));
      localUnzipTask.execute(new String[0]);
    }
  }
}
