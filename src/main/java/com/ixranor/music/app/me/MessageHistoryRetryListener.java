package com.ixranor.music.app.me;

import android.view.View;

/**
 * 重试：重新请求聊天记录的当前页
 */
final class MessageHistoryRetryListener implements View.OnClickListener {
	final MeMessageHistory history;

	MessageHistoryRetryListener(MeMessageHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		history.loadHistory();
	}
}
