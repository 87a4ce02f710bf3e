/*
 * Runs when a download finishes. It marks the item complete, reports the full file size, raises
 * the saved download counter and shows a toast naming the item.
 */
package com.ixranor.music.app.schoolarea;

import android.widget.Toast;

import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class DownloadSuccessRunnable
  implements Runnable
{
  final ProgressListener owner;
  private final DownloadTask item;
  private final ProgressWithText progressView;

  DownloadSuccessRunnable(ProgressListener paramPackageDownloadListener, ProgressWithText paramProgressWithText, DownloadTask paramDownloadItem)
  {
    this.owner = paramPackageDownloadListener;
    this.progressView = paramProgressWithText;
    this.item = paramDownloadItem;
  }

  @Override
  public final void run()
  {
    this.progressView.setText(this.owner.download.getResources().getString(2131361999));
    // At 100, DownloadActionListener takes its unzip branch on the next tap.
    this.item.setProgress(100.0F);
    // The start listeners report part sizes, but this reports the whole file's size.
    Long fileSize = FileUtil.getFileSize(StoragePaths.appDownloadDir, this.item.getFileName());
    String[] arrayOfString = { this.item.getFileName(), String.valueOf(fileSize) };
    new PackageReportTask(this.owner.download).execute(arrayOfString);
    // The saved count is raised before the check, so the dialog opens when the count becomes
    // exactly 3 and not at 4 or above.
    this.owner.download.saveDownloadCount(1 + this.owner.download.getDownloadCount());
    if (this.owner.download.getDownloadCount() == 3)
      this.owner.download.showConfirmDialog(this.owner.download.getResources().getString(2131361979), this.owner.download.getResources().getString(2131362007), this.owner.download.getResources().getString(2131361980), this.owner.download.getResources().getString(2131361981), 0);
    // Short toast that wraps the item name in curly quotes.
    Toast.makeText(this.owner.download.getApplicationContext(), "“" + this.item.getName() + "”" + "已下载完成", 0).show();
  }
}
