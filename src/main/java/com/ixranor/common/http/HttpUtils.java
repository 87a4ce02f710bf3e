package com.ixranor.common.http;

import com.ixranor.http.NetConfig;

/**
 * http 请求的入口：当前网络类型，GET/POST 工具的单例，以及按网络类型设置代理
 */
public class HttpUtils {
	/** 当前网络类型，如 wifi、cmwap、ctwap */
	public static String NET_TYPE = "";
	private static HttpGeter httpGeter = null;
	private static HttpPoster httpPoster = null;

	public static synchronized HttpGeter getHttpGeter() {
		if (httpGeter == null) {
			httpGeter = new HttpGeter();
		}
		return httpGeter;
	}

	public static synchronized HttpPoster getHttpPoster() {
		if (httpPoster == null) {
			httpPoster = new HttpPoster();
		}
		return httpPoster;
	}

	/**
	 * 按 NET_TYPE 设置(或清除)整个进程的 http 代理，代理表见 NetConfig.configureProxy
	 */
	public static void setProxy() {
		NetConfig.networkType = NET_TYPE == null ? "" : NET_TYPE;
		NetConfig.configureProxy();
	}
}
