package com.ixranor.music.app.player.dao;

import com.ixranor.a.device.AppEnvironment;

/**
 * 旧版数据访问层取得数据库服务的入口
 */
public final class DBData {

	/**
	 * 以应用上下文取得共用的数据库服务
	 */
	public static DatabaseService getService() {
		return DatabaseService.getInstance(AppEnvironment.getContext());
	}
}
