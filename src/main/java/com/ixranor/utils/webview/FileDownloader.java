package com.ixranor.utils.webview;

import com.ixranor.common.log.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

/**
 * 下载一个文件到指定目录。https 走手写请求(SocketFactoryHolder)，http 走 HttpURLConnection
 */
public final class FileDownloader {

	/**
	 * 下载 url 保存为 dir/fileName，目录不存在时创建；状态码为200且写完时返回true
	 */
	public static boolean download(String url, String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		File target = new File(folder, fileName);
		try {
			if (url.startsWith("https:")) {
				return downloadOverSocket(url, target);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Connection", "close");
			try {
				if (conn.getResponseCode() != 200) {
					return false;
				}
				copy(conn.getInputStream(), target);
				return true;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Logger.logErrorWithException("FileDownloader", url, e);
			return false;
		}
	}

	private static boolean downloadOverSocket(String url, File target) throws Exception {
		URI uri = new URI(url);
		String host = uri.getHost();
		int port = uri.getPort() == -1 ? 443 : uri.getPort();
		String path = uri.getRawPath();
		if (uri.getRawQuery() != null) {
			path = path + "?" + uri.getRawQuery();
		}
		Socket socket = SocketFactoryHolder.checkHost(SocketFactoryHolder.getSocketFactory().createSocket(host, port));
		try {
			socket.setSoTimeout(30000);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "utf-8"));
			writer.write("GET " + path + " HTTP/1.1\r\n");
			writer.write("Host: " + host + "\r\n");
			writer.write("Connection: close\r\n");
			writer.write("\r\n");
			writer.flush();
			HttpResponseReader reader = new HttpResponseReader(socket.getInputStream());
			HttpHeaderParser parser = new HttpHeaderParser();
			String line;
			boolean chunked = false;
			while ((line = reader.readLine()) != null && line.length() > 0) {
				parser.parseLine(line);
				chunked |= line.toLowerCase().startsWith("transfer-encoding:") && line.toLowerCase().contains("chunked");
			}
			if (line == null || parser.getStatusCode() != 200) {
				return false;
			}
			if (chunked) {
				return copyChunks(reader, target);
			}
			// 流提前断开时写下的字节少于 Content-Length，不算写完
			long length = copy(reader, target);
			return parser.getContentLength() == -1 || length == parser.getContentLength();
		} finally {
			socket.close();
		}
	}

	private static long copy(InputStream in, File target) throws Exception {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(target), 16384);
		long length = 0;
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				length += read;
			}
		} finally {
			out.close();
		}
		return length;
	}

	/**
	 * chunked 响应体：每块先是一行十六进制的长度，再是这么多字节和一个换行，长度为0的块结束；流在此之前断开时返回false
	 */
	private static boolean copyChunks(HttpResponseReader reader, File target) throws Exception {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(target), 16384);
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				byte[] chunk = new byte[Integer.parseInt(line.split(";")[0].trim(), 16)];
				if (chunk.length == 0) {
					return true;
				}
				int n = 0, read;
				while (n < chunk.length && (read = reader.read(chunk, n, chunk.length - n)) != -1) {
					n += read;
				}
				out.write(chunk, 0, n);
				if (n < chunk.length) {
					return false;
				}
				reader.readLine();
			}
			return false;
		} finally {
			out.close();
		}
	}
}
