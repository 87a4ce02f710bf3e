package com.ixranor.push;

/**
 * 收到推送(新消息)时得到通知的界面
 */
public interface PushListener {

	/**
	 * 有新的推送消息
	 */
	void onPushReceived();
}
