package com.ixranor.music.app.me;

import android.os.Handler;
import android.os.Message;

/**
 * 有新消息(1000)时，从第一页重新加载聊天记录
 */
final class MessageHistoryCallback implements Handler.Callback {
	final MeMessageHistory history;

	MessageHistoryCallback(MeMessageHistory history) {
		this.history = history;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1000 && history.unreadCount > 0) {
			history.pageIndex = 0;
			history.refreshing = true;
			history.loadHistory();
			return true;
		}
		return false;
	}
}
