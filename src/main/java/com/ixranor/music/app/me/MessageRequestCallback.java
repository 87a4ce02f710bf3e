package com.ixranor.music.app.me;

import android.os.Handler;
import android.os.Message;

/**
 * 消息数变化(1000)时，从第一页重新加载消息请求列表
 */
final class MessageRequestCallback implements Handler.Callback {
	final MeMessageRequest request;

	MessageRequestCallback(MeMessageRequest request) {
		this.request = request;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1000 && request.pendingCount > 0) {
			MeMessageRequest.resetOffset(request);
			request.loading3 = true;
			request.loadNextPage();
			return true;
		}
		return false;
	}
}
