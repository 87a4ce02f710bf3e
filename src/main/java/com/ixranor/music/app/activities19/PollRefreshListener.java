package com.ixranor.music.app.activities19;

import com.ixranor.a.scheduler.PollListener;

/**
 * 页面显示时定时刷新期数列表
 */
final class PollRefreshListener implements PollListener {

	final Active19Home home;

	PollRefreshListener(Active19Home home) {
		this.home = home;
	}

	@Override
	public final Object fetchData(String taskId) {
		return home.fetchData("taskLoader");
	}

	@Override
	public final void onResult(String taskId, Object data) {
		home.onResult("taskLoader", data);
	}

	@Override
	public final void onTick(String taskId) {
	}
}
