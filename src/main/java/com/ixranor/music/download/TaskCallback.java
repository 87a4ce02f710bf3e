/*
 * Queue callbacks passed to the service by DownloadClient; onFinished fires for a what-1 service
 * message.
 */
package com.ixranor.music.download;

public interface TaskCallback {
	
	public abstract void onStarted();

	public abstract void onProgress();

	public abstract void onFinished();
}
