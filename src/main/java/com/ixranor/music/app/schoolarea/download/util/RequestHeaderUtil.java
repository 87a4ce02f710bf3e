package com.ixranor.music.app.schoolarea.download.util;

import java.net.URLConnection;

/**
 * 下载请求头：要求服务器按原样（不压缩）返回文件，使内容长度和 Range 分段对应文件字节
 */
public final class RequestHeaderUtil {
	public static void setHeader(URLConnection conn) {
		conn.setRequestProperty("Accept", "*/*");
		conn.setRequestProperty("Accept-Encoding", "identity");
	}
}
