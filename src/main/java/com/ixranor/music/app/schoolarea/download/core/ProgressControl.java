package com.ixranor.music.app.schoolarea.download.core;

/**
 * Connects workers to the owning task: it lowers its remaining count and reads the stop flag.
 */
final class ProgressControl
  implements DownloadControl
{
  final DownloadThread thread;

  ProgressControl(DownloadThread paramDownloadThread)
  {
    this.thread = paramDownloadThread;
  }

  @Override
  public final long subtractProgress(long paramLong)
  {
    DownloadTask localDownloadTask = this.thread.task;
    // Returns the count after subtracting, e.g. 1000 minus 200 gives 800.
    localDownloadTask.count = localDownloadTask.count - paramLong;
    return this.thread.task.count;
  }

  @Override
  public final boolean isStopped()
  {
    return this.thread.task.isstop;
  }
}
