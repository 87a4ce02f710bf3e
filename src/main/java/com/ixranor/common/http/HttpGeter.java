package com.ixranor.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixranor.common.log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * http GET：返回内容(ResBean)，只发请求不读内容，或取图片
 */
public class HttpGeter {
	private static final int TIMEOUT = 30000;

	private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
		}
		conn.setRequestProperty("Connection", "close");
		return conn;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int read;
		while ((read = in.read(buf)) != -1) {
			out.write(buf, 0, read);
		}
		return out.toByteArray();
	}

	/**
	 * 状态为200时读出内容；连接超时为1000，其他异常为404
	 */
	public ResBean getStream(String url, Map<String, String> headers) {
		ResBean rs = new ResBean();
		HttpURLConnection conn = null;
		try {
			conn = open(url, headers);
			rs.setStatus(conn.getResponseCode());
			if (rs.getStatus() == 200) {
				InputStream in = conn.getInputStream();
				byte[] body = readAll(in);
				in.close();
				rs.setData(new String(body, "utf-8"));
				rs.setLen(body.length);
			}
		} catch (SocketTimeoutException e) {
			rs.setStatus(1000);
			Logs.i("HttpGeter", url, e);
		} catch (Exception e) {
			rs.setStatus(404);
			Logs.i("HttpGeter", url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return rs;
	}

	/**
	 * 只发请求，不读返回内容
	 */
	public void getStreamNoRespData(String url, Map<String, String> headers) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, headers);
			conn.getResponseCode();
		} catch (Exception e) {
			Logs.i("HttpGeter", url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载并解码图片，失败返回null
	 */
	public static Bitmap getBitmap(String url, Map<String, String> headers) {
		if (url == null || !url.startsWith("http")) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(url, headers);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			byte[] body = readAll(in);
			in.close();
			return BitmapFactory.decodeByteArray(body, 0, body.length);
		} catch (Exception e) {
			Logs.i("HttpGeter", url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
