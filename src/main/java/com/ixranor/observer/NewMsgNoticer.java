package com.ixranor.observer;

import java.util.Observable;

/**
 * 新消息计数：私信数与广播数变化时通知观察者（首页消息图标）
 */
public final class NewMsgNoticer extends Observable {

	private int count = 0;
	private int snsCount = 0;

	public int getCount() {
		return count;
	}

	public int getSnsCount() {
		return snsCount;
	}

	public void setMessageCount(int count) {
		this.count = count;
		setChanged();
		notifyObservers(this);
	}

	public void setBroadcastCount(int count) {
		this.snsCount = count;
		setChanged();
		notifyObservers(this);
	}
}
