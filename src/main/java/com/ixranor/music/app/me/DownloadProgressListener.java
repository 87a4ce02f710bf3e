package com.ixranor.music.app.me;

import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.music.app.trafficbank.util.StringUtils;

/**
 * 下载管理适配器的下载回调：进度、完成和失败都交给活动的handler在界面线程处理
 */
final class DownloadProgressListener implements DownloadListener2 {
	final DownloadManageAdapter adapter;

	DownloadProgressListener(final DownloadManageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onProgress(long remaining, long total) {
		float progress = (float) (total - remaining) / total * 100.0F;
		adapter.activity.handler.post(new ProgressUpdateRunnable(this, total,
				StringUtils.formatMegabytes(total - remaining), StringUtils.formatMegabytes(total), progress));
	}

	@Override
	public final void onComplete(Object id, Object result) {
		adapter.activity.handler.post(new ApkInstallCheckRunnable(this, result, id));
	}

	@Override
	public final void onError(Object id, Throwable cause) {
		adapter.activity.handler.post(new DownloadErrorRunnable(this, cause));
	}
}
