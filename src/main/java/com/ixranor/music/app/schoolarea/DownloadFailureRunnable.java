/*
 * Updates an item's views after a download error. It hides the loading view and shows the message
 * view. The message text depends on whether DownloadManager still holds a completed entry for the
 * URL. It also shows a short toast when the error message says the device has run out of space.
 */
package com.ixranor.music.app.schoolarea;

import android.view.View;
import android.widget.Toast;

import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.model.DownloadTask;

final class DownloadFailureRunnable
  implements Runnable
{
  final ProgressListener owner;
  private final DownloadTask info;
  private final ProgressWithText loadingView;
  private final ProgressWithText messageView;
  private final Throwable error;

  DownloadFailureRunnable(ProgressListener paramPackageDownloadListener, DownloadTask paramDownloadItem, ProgressWithText paramProgressWithText1, ProgressWithText paramProgressWithText2, Throwable paramThrowable)
  {
    this.owner = paramPackageDownloadListener;
    this.info = paramDownloadItem;
    this.loadingView = paramProgressWithText1;
    this.messageView = paramProgressWithText2;
    this.error = paramThrowable;
  }

  @Override
  public final void run()
  {
    // A null lookup picks one message; any entry picks the status string that
    // DownloadActionListener shows after a restart.
    if (DownloadManager.getCompleted(this.info.getUrl()) == null)
    {
      this.loadingView.setVisibility(View.GONE);
      this.messageView.setVisibility(View.VISIBLE);
      this.messageView.setText(this.owner.download.getResources().getString(2131362001));
    }
    else
    {
      this.loadingView.setVisibility(View.GONE);
      this.messageView.setVisibility(View.VISIBLE);
      this.messageView.setText(this.owner.download.getResources().getString(2131361996));
    }
    // Both sides are lowercased, so the match ignores case, and a null error or null message skips
    // the toast without throwing; duration 0 is Toast.LENGTH_SHORT.
    if ((this.error != null) && (this.error.getMessage() != null) && (this.error.getMessage().toLowerCase().contains("No space left on device".toLowerCase())))
      Toast.makeText(this.owner.download.getApplicationContext(), this.owner.download.getResources().getString(2131362012), 0).show();
  }
}
