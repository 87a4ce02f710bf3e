/*
 * Shows a long toast saying the video file is damaged; PlayerErrorListener runs it on the UI
 * thread, which Toast requires.
 */
package cn.domob.ui;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
	final PlayerErrorListener listener;

	ErrorToastRunnable(PlayerErrorListener playerListener) {
		listener = playerListener;
	}

	@Override
	public final void run() {
		// 提示出错
		String tip = "视频文件损坏";
		Toast.makeText(listener.player.context, tip, Toast.LENGTH_LONG).show();
	}
}
