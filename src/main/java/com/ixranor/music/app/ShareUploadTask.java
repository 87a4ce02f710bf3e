/*
 * Uploads one local file to a URL as a multipart/form-data POST in the background while a progress
 * dialog shows the percentage sent. uploadFile writes the part header, streams the file in
 * 512-byte chunks and writes the closing boundary. It returns the HTTP status, or 500 on any
 * exception. uploadedBytes and totalBytes are updated on the worker thread and read in
 * onProgressUpdate to build the percentage. A 200 status shows a toast and closes PlayShare; any
 * other code shows a toast and keeps the screen.
 */
package com.ixranor.music.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.http.NetConfig;
import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ClassName: ShareUploadTask <br/>
 * Description:共享上传异步加载
 * 
 */
final class ShareUploadTask extends AsyncTask {
	private String url;
	private String filePath;
	private String fileName;
	private ProgressDialog progressDialog = null;
	private long totalBytes = 100, uploadedBytes = 0;
	final PlayShare share;

	public ShareUploadTask(PlayShare share, String url, String filePath,
			String fileName) {
		this.share = share;
		this.url = url;
		this.fileName = fileName;
		this.filePath = filePath;
	}

	/**
	 * 上传文件至服务器
	 */
	private int uploadFile(String urlStr, String filePath, String fileName) {
		int code = 500;
		HttpURLConnection conn = null;
		BufferedOutputStream out = null;
		System.currentTimeMillis();
		try {
			URL url = new URL(urlStr);
			// 上传之前做代理检测
			NetConfig.configureProxy();
			// 关闭HTTP保持连接
			System.setProperty("http.keepAlive", "false");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// 设置输出流为true，才能发送数据
			conn.setDoOutput(true);
			// 设置连接超时为10秒
			conn.setConnectTimeout(10000);
			conn.setUseCaches(false);// 设置不用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The user id and imsi travel as request headers, not as form fields.
			conn.setRequestProperty("userId", AppData.userId);
			conn.setRequestProperty("imsidn", AppData.imsiNumber);
			conn.setRequestProperty("Charset", "UTF-8"); // 设置编码
			// 将表单域和文件域边界定为一个常量，方便后面使用
			String boundary = "******";
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			conn.connect();

			out = new BufferedOutputStream(conn.getOutputStream(), 8092);
			// The part header is followed by a blank line before the file bytes; the closing
			// boundary with a trailing -- is written after them.
			out.write(("--" + boundary + "\r\n").getBytes());
			out.write(("Content-Disposition: form-data; name=\"localRes\"; filename=\""
					+ fileName + "\"\r\n").getBytes());
			out.write(("Content-Type: application/octet-stream" + "\r\n")
					.getBytes());
			out.write(("\r\n").getBytes());

			FileInputStream bis = new FileInputStream(filePath);
			// available() is read before any byte is consumed, so for a local file it gives the
			// size used as the 100% mark.
			totalBytes = bis.available();
			byte[] by = new byte[512];
			int count = 0;
			while ((count = bis.read(by)) != -1) {
				out.write(by, 0, count);
				uploadedBytes += count;
				// Progress is published only when the running total is an exact multiple of 20000;
				// with full 512-byte reads that first happens at 320000 bytes.
				if (uploadedBytes % 20000 == 0) {
					publishProgress((Object[]) null);
				}
			}
			bis.close();
			out.write("\r\n".getBytes());
			out.write(("--" + boundary + "--" + "\r\n").getBytes());
			out.flush();

			// The response code is read before the output stream is closed.
			code = conn.getResponseCode();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from a malformed URL to an unreadable file, ends as 500.
			code = 500;

		} finally {
			// Disconnect runs on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return code;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 开始上传文件
		int code = uploadFile(url, filePath, fileName);
		return code;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer) result);
		if (!UiHelper.isActivityGone(share)) {
			if (progressDialog != null && progressDialog.isShowing()
					&& share != null && !share.isFinishing()) {
				DialogUtils.dismissDialog(share, progressDialog);
			}

			if (result != null && (Integer) result == 200) {
				ToastHelper.showToast(share, "");
				share.finish();
			} else {
				ToastHelper.showToast(share, "");
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// onPreExecute runs before doInBackground, so the dialog exists before any progress update
		// arrives.
		progressDialog = ProgressDialog.show(share, "",
				"正在上传分享文件，已上传0%");

	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		super.onProgressUpdate((Void[]) progress);
		// Example: 50000 of 200000 bytes gives 50000 * 100 / 200000 = 25. Multiplying before
		// dividing keeps whole percentages in long arithmetic.
		progressDialog.setMessage("正在上传分享文件，已上传"
				+ uploadedBytes * 100 / totalBytes + "%");
	}
}
