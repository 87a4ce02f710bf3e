package com.ixranor.music.app.schoolarea.download.core;

/**
 * Result callback of a DownloadTask: progress from its threads, then either the saved path or the
 * failure. getValue/setValue let the owner keep a value with the callback.
 */
public interface HttpAsyncCallback<T> extends CallStatusProgress {
	public void onSuccess(String url, T data);

	public void onFailure(String url, Throwable error);

	public Object getValue();

	public Object setValue(Object key, Object value, Object model);
}
