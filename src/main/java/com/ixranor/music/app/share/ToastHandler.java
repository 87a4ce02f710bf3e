/*
 * Shows each message's obj, converted with toString, as a short toast. The toast runs on the
 * thread whose Looper this handler was bound to at creation. ShareCallback sends its status
 * strings here as messages with what set to 0.
 */
package com.ixranor.music.app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 主线程吐司
 */
final class ToastHandler extends Handler {

	private final Context context;

	ToastHandler(Context applicationContext) {
		this.context = applicationContext;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	}
}
