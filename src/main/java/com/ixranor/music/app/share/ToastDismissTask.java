package com.ixranor.music.app.share;

import android.widget.Toast;

import java.util.TimerTask;

/**
 * 定时关闭分享页的提示吐司（在主线程执行）
 */
final class ToastDismissTask extends TimerTask {

	final ShareWebview shareWebview;
	private final Toast toast;

	ToastDismissTask(ShareWebview shareWebview, Toast toast) {
		this.shareWebview = shareWebview;
		this.toast = toast;
	}

	@Override
	public final void run() {
		shareWebview.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		});
	}
}
