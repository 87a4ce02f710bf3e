package com.ixranor.config;

/**
 * 渠道信息
 */
public final class Channel {
	/** 本渠道所在城市，未分城市发布时为空（同 RequestParamsBuilder 的 city） */
	private static final String CITY = "";

	public static String getCity() {
		return CITY;
	}
}
