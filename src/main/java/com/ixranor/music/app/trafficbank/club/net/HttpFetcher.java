/*
 * Performs a blocking HTTP GET with HttpURLConnection. Request headers come from
 * RequestParamsBuilder, and the body of a 200 reply is read in full and decoded as UTF-8. I/O
 * errors become a status code with a user message instead of an exception, so callers check the
 * status and show the body.
 */
package com.ixranor.music.app.trafficbank.club.net;

import com.ixranor.utils.ui.RequestParamsBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 基于HttpUrlConnection的网络处理类
 * 
 * 
 */
public final class HttpFetcher {
	public static HttpResponse2 fetch(String url) {
		HttpResponse2 response = new HttpResponse2();
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream = null;
		ByteArrayOutputStream outputStream = null;
		try {
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			// The connect and read timeouts are both 60 seconds.
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);

			Map headerMap = RequestParamsBuilder.buildRequestParams();
			ArrayList keys = new ArrayList(headerMap.keySet());
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				connection.setRequestProperty(key, (String) headerMap.get(key));
			}
			connection.connect();
			response.setStatusCode(connection.getResponseCode());
			// A non-200 reply keeps its real status and an empty body, because only a 200 body is
			// read.
			if (response.getStatusCode() == 200) {
				inputStream = connection.getInputStream();
				// A known length presizes the buffer. A length of -1 (unknown, as with a chunked
				// reply) or 0 falls back to 100 KB.
				int contentLength = connection.getContentLength();
				if (contentLength > 0)
					outputStream = new ByteArrayOutputStream(contentLength);
				else {
					outputStream = new ByteArrayOutputStream(1024 * 100);
				}
				bufferedInputStream = new BufferedInputStream(inputStream, 16384);
				byte[] buf = new byte[8192];
				int c;
				while ((c = bufferedInputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, c);
				}
				outputStream.flush();
				response.setBody(new String(outputStream.toByteArray(), "utf-8"));
				response.setContentLength(outputStream.toByteArray().length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			response.setContentLength(0);
			// A SocketException, or any message containing "Connection", gives 505. That check
			// runs first, so a timeout whose message has that word also gets 505. Other timeouts
			// get 504 and every other I/O error gets 500.
			if ((e instanceof SocketException)
					|| ((e.getMessage() != null) && (e.getMessage().contains("Connection")))) {
				response.setBody("与服务端通讯异常,网络异常");
				response.setStatusCode(505);
			} else if ((e instanceof SocketTimeoutException)) {
				response.setBody("与服务端通讯异常,网络超时");
				response.setStatusCode(504);
			} else {
				response.setBody("与服务端通讯异常,请稍后重试");
				response.setStatusCode(500);
			}
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (bufferedInputStream != null)
					bufferedInputStream.close();
				if (outputStream != null)
					outputStream.close();
				if (connection != null)
					connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				response.setStatusCode(500);
				response.setBody("");
				response.setContentLength(0);
			}
		}
		return response;
	}
}
