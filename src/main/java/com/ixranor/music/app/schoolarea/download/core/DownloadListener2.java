package com.ixranor.music.app.schoolarea.download.core;

/**
 * Receives the events of one download: progress, completion and failure. Progress comes as the
 * bytes still to fetch and the total length.
 */
public interface DownloadListener2 {
	public void onProgress(long remaining, long total);

	public void onComplete(Object id, Object result);

	public void onError(Object id, Throwable cause);
}
