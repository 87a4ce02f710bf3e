/*
 * Turns an install outcome, delivered as a TaskCallback, back into download-listener calls.
 * Failure reports onComplete(null, savedPath), success with true reports onComplete(id, true), and
 * success with false reports onError(null, Throwable with empty message). Every branch then drops
 * the download's entries from DownloadManager.completed and listeners.
 */
package com.ixranor.music.app.schoolarea.download;

import com.ixranor.music.app.schoolarea.apkmanager.TaskCallback;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;

/**
 * 安装结果回调，将安装结果转发给下载回调
 */
final class ForwardingCallback implements TaskCallback {
	final CallbackDispatcher dispatcher;
	private final DownloadListener2 callback;
	private final String target;
	private final String id;
	private final String url;

	ForwardingCallback(CallbackDispatcher dispatcher, DownloadListener2 callback,
			String target, String id, String url) {
		this.dispatcher = dispatcher;
		this.callback = callback;
		this.target = target;
		this.id = id;
		this.url = url;
	}

	@Override
	public final void onFailure() {
		if (callback != null) {
			callback.onComplete(null, target);
		}
		DownloadManager.listeners.remove(id);
		DownloadManager.completed.remove(url);
	}

	@Override
	public final void onSuccess(Object retval) {
		// retval is expected to be a Boolean; PendingChecker passes true.
		Boolean ok = (Boolean) retval;
		if (ok) {
			if (callback != null) {
				callback.onComplete(id, ok);
			}
		} else {
			if (callback != null) {
				callback.onError(null, new Throwable(""));
			}
		}
		DownloadManager.completed.remove(url);
		DownloadManager.listeners.remove(id);
	}
}
