/*
 * Starts a package download from its initial button. Unless the app id is "wifi", it hands the
 * item's URL, the activity's prefs and the shared listener to DownloadManager. It then hides the
 * button, shows the progress view with a status string, and reports the file name and part size
 * through PackageReportTask. It follows the same steps as DownloadResumeListener, except that it
 * hides a Button rather than a ProgressWithText.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;
import android.widget.Button;

import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.fileutil.FileUtil;
import com.ixranor.music.app.schoolarea.model.DownloadTask;
import com.ixranor.music.app.schoolarea.installer.AppIdentifier;

final class DownloadButtonListener
  implements View.OnClickListener
{
  final PackageDownload download;
  private final DownloadTask item;
  private final DownloadListener2 taskRef;
  private final Button button;
  private final ProgressWithText progress;

  DownloadButtonListener(PackageDownload paramPackageDownload, DownloadTask paramDownloadItem, DownloadListener2 paramDownloadListener, Button paramButton, ProgressWithText paramProgressWithText)
  {
    this.download = paramPackageDownload;
    this.item = paramDownloadItem;
    this.taskRef = paramDownloadListener;
    this.button = paramButton;
    this.progress = paramProgressWithText;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The match ignores case; on "wifi" the tap only opens the confirm dialog with mode 1 and
    // leaves the button visible.
    if (AppIdentifier.getAppId(this.download).equalsIgnoreCase("wifi"))
    {
      this.download.showConfirmDialog(this.download.getResources().getString(2131361979), this.download.getResources().getString(2131362006), this.download.getResources().getString(2131361980), this.download.getResources().getString(2131361981), 1);
    }
    else
    {
      // The download is started first, and the size reported below is read only from parts already
      // on disk at the time of the tap.
      DownloadManager.startDownload(1, this.item.getUrl(), this.download.prefs, this.taskRef);
      this.button.setVisibility(View.GONE);
      this.progress.setVisibility(View.VISIBLE);
      this.progress.setText(this.download.getResources().getString(2131361995));
      Long partsSize = FileUtil.getPartsSize(StoragePaths.appDownloadDir, this.item.getFileName());
      String[] arrayOfString = { this.item.getFileName(), String.valueOf(partsSize) };
      new PackageReportTask(this.download).execute(arrayOfString);
    }
  }
}
