/*
 * Cancel handler for the download progress dialog: it raises the task's stopped flag and closes
 * the activity.
 */
package com.ixranor.task;

import android.content.DialogInterface;

import com.ixranor.music.app.category.ClassDetailFlipper;

final class DownloadCancelListener
  implements DialogInterface.OnCancelListener
{
  final DownloadTask task;
  private final ClassDetailFlipper flipper;
  
  DownloadCancelListener(DownloadTask paramDownloadTask, ClassDetailFlipper paramClassDetailFlipper)
  {
    this.task = paramDownloadTask;
    this.flipper = paramClassDetailFlipper;
  }
  
  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // The download loop checks this flag only before each file, so a file already being fetched
    // still completes.
    this.task.stopped = true;
    this.flipper.finish();
  }
}
