package com.ixranor.music.app.schoolarea.download.core;

/**
 * Receives the progress that a DownloadThread reports while it writes its part.
 */
public interface CallStatusProgress {
	public void onDownloadProgress(long completedSize, long totalSize);
}
