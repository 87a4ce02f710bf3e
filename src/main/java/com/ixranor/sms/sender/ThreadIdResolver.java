package com.ixranor.sms.sender;

import android.content.Context;
import android.provider.Telephony;

import java.util.Set;

/**
 * 查询(或创建)与一组收件人对应的短信会话Id
 */
final class ThreadIdResolver {

	final SmsSender sender;

	ThreadIdResolver(SmsSender sender) {
		this.sender = sender;
	}

	/**
	 * 返回收件人集合对应的会话Id
	 */
	final int resolve(Context context, Set recipients) {
		return (int) Telephony.Threads.getOrCreateThreadId(context, (Set<String>) recipients);
	}
}
