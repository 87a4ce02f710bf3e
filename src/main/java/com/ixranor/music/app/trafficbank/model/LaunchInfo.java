package com.ixranor.music.app.trafficbank.model;

import android.content.Intent;

/**
 * 应用程序信息
 */
public final class LaunchInfo {

	private String name;
	private int count;
	private int position;
	private Intent intent;

	/**
	 * 构造函数
	 * @param name 应用程序名称
	 * @param intent 应用程序入口
	 */
	public LaunchInfo(String name, Intent intent) {

		this.name = name;
		// A new entry starts with count and position at zero. Nothing here changes them, and
		// position has no getter.
		this.count = 0;
		this.position = 0;
		this.intent = intent;
	}

	/**
	 * 应用程序名称
	 * @return 返回应用程序名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 返回次数
	 * @return 次数
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 返回入口
	 * @return 返回Intent对象
	 */
	public Intent getIntent() {
		return intent;
	}

}
