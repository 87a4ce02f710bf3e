package com.ixranor.common.http;

import com.ixranor.common.log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * http 表单 POST
 */
public class HttpPoster {
	private static final int TIMEOUT = 30000;

	/**
	 * requestParas 为一般表单参数 name1=value1&name2=value2；状态为200时读出内容，
	 * 超时为1000，其他异常为404
	 */
	public ResBean postStreamByForm(String url, Map<String, String> headers, String requestParas) {
		ResBean rs = new ResBean();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					if (entry.getKey() != null && entry.getValue() != null) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "close");
			byte[] form = (requestParas == null ? "" : requestParas).getBytes("utf-8");
			conn.setFixedLengthStreamingMode(form.length);
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			rs.setStatus(conn.getResponseCode());
			if (rs.getStatus() == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int read;
				while ((read = in.read(buf)) != -1) {
					body.write(buf, 0, read);
				}
				in.close();
				rs.setData(new String(body.toByteArray(), "utf-8"));
				rs.setLen(body.size());
			}
		} catch (SocketTimeoutException e) {
			rs.setStatus(1000);
			Logs.i("HttpPoster", url, e);
		} catch (Exception e) {
			rs.setStatus(404);
			Logs.i("HttpPoster", url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return rs;
	}
}
