package com.ixranor.music.app.flowdonate.bean;

/**
 * 捐赠的月数：id，月数，名称(下拉框显示的文字)
 */
public class FlowMonth {
	private final int id;
	private final String month_times;
	private final String name;

	public FlowMonth(int id, String month_times, String name) {
		this.id = id;
		this.month_times = month_times;
		this.name = name;
	}

	public String getMonth_times() {
		return month_times;
	}

	@Override
	public String toString() {
		return name;
	}
}
