package com.ixranor.utils.webview;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取手写https请求的响应: 按行读取响应头, 之后按字节读取响应体
 */
public final class HttpResponseReader extends FilterInputStream {

	public HttpResponseReader(InputStream in) {
		super(in);
	}

	/**
	 * 读取一行(以LF结尾, 去掉CR), 流结束且无数据时返回null
	 */
	public String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		boolean any = false;
		while ((b = in.read()) != -1) {
			any = true;
			if (b == '\n') {
				break;
			}
			line.write(b);
		}
		if (!any) {
			return null;
		}
		byte[] bytes = line.toByteArray();
		int length = bytes.length;
		if (length > 0 && bytes[length - 1] == '\r') {
			length--;
		}
		return new String(bytes, 0, length, "utf-8");
	}
}
