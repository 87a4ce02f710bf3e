package com.ixranor.music.app.trafficbank.cache;

/**
 * 记录 如 : 应用程序_20140707: 1 表示 1
 * 表示为Label 后面的1 为Count
 */
public final class Record {
	
	/**
	 * label holds the text before the colon, e.g. 应用程序_20140707, and count holds the number after
	 * it.
	 */
	private String label;
	private int count;
	/**
	 * 应用程序_20140707 : label
	 * @return
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * 次数
	 * @return
	 */
	public int getCount() {
		return count;
	}
	
}
