/*
 * ProgressControl implements this by deducting from the task's count and reading its stop flag.
 */
package com.ixranor.music.app.schoolarea.download.core;

public abstract interface DownloadControl
{
  public abstract long subtractProgress(long paramLong);

  public abstract boolean isStopped();
}
