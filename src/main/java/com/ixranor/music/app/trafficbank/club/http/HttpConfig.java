package com.ixranor.music.app.trafficbank.club.http;

import com.ixranor.data.AppData;

/**
 * 流量银行请求的公共参数
 */
public final class HttpConfig {
	/** 渠道号，同 AppData.channel */
	public static String channel = AppData.channel;
}
