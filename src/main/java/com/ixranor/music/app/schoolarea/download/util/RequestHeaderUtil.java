package com.ixranor.music.app.schoolarea.download.util;

import java.net.URLConnection;
import java.util.Map;

/**
 * 下载请求头：要求服务器按原样（不压缩）返回文件，使内容长度和 Range 分段对应文件字节
 */
public final class RequestHeaderUtil {
	public static void setHeader(URLConnection conn) {
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Accept-Encoding", "identity");
	}

	/** 另加的请求头（如流量余额宝下载的用户标识）；headers 为 null 时不加 */
	public static void setHeaders(URLConnection conn, Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
	}
}
