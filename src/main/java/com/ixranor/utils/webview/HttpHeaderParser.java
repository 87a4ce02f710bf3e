package com.ixranor.utils.webview;

/**
 * 逐行解析手写 http 请求的响应头，记下状态码和 Content-Length
 */
public final class HttpHeaderParser {
	private int statusCode = 0;
	private int contentLength = -1;

	/**
	 * 解析一行响应头；状态行形如 "HTTP/1.1 200 OK"
	 */
	public void parseLine(String line) {
		if (line == null) {
			return;
		}
		if (line.startsWith("HTTP/")) {
			String[] parts = line.split(" ");
			if (parts.length > 1) {
				try {
					statusCode = Integer.parseInt(parts[1].trim());
				} catch (NumberFormatException e) {
					statusCode = 0;
				}
			}
			return;
		}
		int colon = line.indexOf(':');
		if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
			try {
				contentLength = Integer.parseInt(line.substring(colon + 1).trim());
			} catch (NumberFormatException e) {
				contentLength = -1;
			}
		}
	}

	public int getStatusCode() {
		return statusCode;
	}

	/** 没有 Content-Length 时为 -1 */
	public int getContentLength() {
		return contentLength;
	}
}
