/*
 * Uploads the previous day's error and login logs in the background. onPreExecute lists the logs
 * folder on the UI thread into logFiles. doInBackground then picks at most two of those files,
 * zips each one and posts it as multipart form data. An https log URL is written over raw sockets
 * from SocketFactoryHolder, one connection per file. Any other URL goes through a single
 * HttpURLConnection whose response code is returned.
 */
package com.ixranor.music.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.SocketFactory;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.http.NetConfig;
import com.ixranor.data.AppData;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.SocketFactoryHolder;
import com.umeng.analytics.MobclickAgent;

final class LogUploadTask extends AsyncTask {

	final MainGroup mainGroup;
	File[] logFiles;

	int sentCount = 0;
	int errorCount = 0;
	boolean uploading = false;

	public LogUploadTask(MainGroup mainGroup) {
		this.mainGroup = mainGroup;
		// The analytics event is recorded when the task is constructed, whether or not any file is
		// later sent.
		MobclickAgent.onEvent(mainGroup, "upLoad_errorLogs");
	}

	/**
	 * Returns null when there are no log files. It returns 0 on the https path or when the
	 * connection fails before a reply, and otherwise the HTTP response code.
	 */
	private Integer uploadLogs() {
		DisplayMetrics  dm = new DisplayMetrics();  
        mainGroup.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int heightPixels = dm.heightPixels;
        int widthPixles = dm.widthPixels;
		String resolution=widthPixles +"x"+ heightPixels;
		String platform = android.os.Build.PRODUCT;
		String brand = android.os.Build.BRAND;
		String osVersion = android.os.Build.VERSION.RELEASE;
		PackageInfo pi = null;
		int versionCode = 0;
		String logUrl = null;
		try {
			// If the package lookup fails, versionCode stays 0 and is still put into the log URL.
			pi = mainGroup.getPackageManager().getPackageInfo(mainGroup.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		logUrl = ApiUrls.errorLogUrl(versionCode, resolution, platform, brand, osVersion);
		List<File> filesToUpload = new ArrayList<File>();
		List<File> allFileToDelete = new ArrayList<File>();

		if (logFiles == null || logFiles.length == 0) {
			return null;
		} else {
			// Files are scanned from last to first against yesterday's date in yyyy-MM-dd form. An
			// error file is taken only when AppData.maxRetries is 1, and a login file only when
			// AppData.displayMode is 1. The scan stops as soon as two files are picked.
			for (int i = logFiles.length - 1; i >= 0; i--) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, -1);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String date = format.format(c.getTime());
				if (AppData.maxRetries == 1 && (logFiles[i].getName()).startsWith("error." + date)) {
					filesToUpload.add(logFiles[i]);
				}

				if (AppData.displayMode == 1 && (logFiles[i].getName()).startsWith("login." + date)) {
					filesToUpload.add(logFiles[i]);
				}
				if (filesToUpload.size() == 2) {
					break;
				}
			}
			int code = 0;
			HttpURLConnection conn = null;
			// The https branch writes the request by hand and reads no response, so code stays 0
			// on this path.
			if (logUrl.startsWith("https:")) {
				StringBuilder sb = new StringBuilder();

				sb.append("-----------------------------7db1c523809b2");
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"userId\"");
				sb.append("\r\n");
				sb.append("\r\n");
				// The userId form part always carries the fixed value 9; AppData.userId is sent
				// separately as a request header.
				sb.append("9");
				sb.append("\r\n");

				sb.append("\r\n-----------------------------7db1c523809b2");
				sb.append("\r\n");
				sb.append("Content-Type: image/pjpeg");
				sb.append("\r\n");
				try {
					URI uri = new URI(logUrl);
					String host = uri.getHost();
					// getPort is -1 when the URL names no port. The https default port is used then
					// for createSocket and the Host header.
					int port = uri.getPort() == -1 ? 443 : uri.getPort();
					String path = uri.getPath();

					byte[] bt = sb.toString().getBytes("UTF-8");
					byte[] endbt = "\r\n-----------------------------7db1c523809b2--\r\n".getBytes("UTF-8");
					// Open the stream
					SocketFactory socketFactory = SocketFactoryHolder.getSocketFactory();

					for (File item : filesToUpload) {
						allFileToDelete.add(item);
						// After compressFile, the code reads the item path plus .zip as the
						// compressed copy. Both the log and that zip are added to allFileToDelete.
						MainGroup.compressFile(item);
						File compressedItem = new File(item.getAbsolutePath() + ".zip");
						allFileToDelete.add(compressedItem);

						// Each file gets its own socket from the shared factory, passed through
						// checkHost. The finally block closes the socket together with the file
						// stream.
						Socket socket = SocketFactoryHolder.checkHost(socketFactory.createSocket(host, port));
						FileInputStream is = null;
						try {
							OutputStream outputStream = socket.getOutputStream();
							PrintStream ps = new PrintStream(outputStream, true, "UTF-8");
							ps.println("POST " + path + " HTTP/1.1");

							ps.println("Content-Type: multipart/form-data; boundary=---------------------------7db1c523809b2");
							ps.println("userId: " + AppData.userId);
							is = new FileInputStream(compressedItem);
							int available = is.available();
							bt = (sb.toString() + "Content-Disposition: form-data; name=\"img\"; filename=\"" + compressedItem.getName() + "\"\r\n\r\n").getBytes("UTF-8");
							// Content-Length adds the part header bytes, the file size from
							// available() and the closing boundary; a 1,000-byte zip with a
							// 300-byte prefix and a 50-byte tail gives 1,350.
							ps.println("Content-Length: " + String.valueOf(available + bt.length + endbt.length));
							// The Host header includes the port, so a URL with no port sends
							// host:443.
							ps.println("Host: " + host + ":" + port);
							ps.println();
							outputStream.write(bt);

							byte[] buffer = new byte[512]; // 512 bytes
							for (;;) {
								int len = 0;
								len = is.read(buffer);
								if (len == -1) {
									break;
								} else {
									outputStream.write(buffer, 0, len);
								}
							}
							// Write end of stream
							outputStream.write(endbt);
							// Closing the PrintStream also closes the socket output stream it
							// wraps.
							ps.close();
						} finally {
							if (is != null) {
								is.close();
							}
							socket.close();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {
					URL url = new URL(logUrl);
					NetConfig.configureProxy();
					// Keep-alive is turned off through a process-wide system property before the
					// connection is opened.
					System.setProperty("http.keepAlive", "false");
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(true);

					// Only a 10-second connect timeout is set; no read timeout is configured.
					conn.setConnectTimeout(10000);

					conn.setUseCaches(false);

					conn.setRequestMethod("POST");

					// Headers
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("userId", AppData.userId);
					conn.setRequestProperty("imsidn", AppData.imsiNumber);
					conn.setRequestProperty("Charset", "UTF-8");
					String BOUNDARY = "******"; // 定义数据分隔线

					conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
					conn.connect();

					String LINEND = "\r\n";
					String TWOHYPHENS = "--";
					// Every selected file goes into this one request body, each as its own part
					// under the zip field.
					BufferedOutputStream outputStream = new BufferedOutputStream(conn.getOutputStream(), 8092);

					for (File item : filesToUpload) {
						allFileToDelete.add(item);
						MainGroup.compressFile(item);
						File compressedItem = new File(item.getAbsolutePath() + ".zip");
						allFileToDelete.add(compressedItem);

						// publishProgress fires once per file, before that file's part is written.
						publishProgress(null);
						String fName = compressedItem.getName();

						/**************************************************************************/
						/*********** log upload code start **************/
						/*************************************************************************/
						StringBuilder sbSub = new StringBuilder();
						sbSub.append(TWOHYPHENS);
						sbSub.append(BOUNDARY);
						sbSub.append(LINEND);
						/**
						 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
						 * filename是文件的名字，包含后缀名的 比如:abc.png
						 */
						sbSub.append("Content-Disposition: form-data; name=\"zip\"; filename=\"" + fName + "\"" + LINEND);
						sbSub.append("Content-Type: application/octet-stream" + LINEND);
						outputStream.write(sbSub.toString().getBytes());
						outputStream.write(LINEND.getBytes());

						FileInputStream is = new FileInputStream(compressedItem);

						try {
							is.available();
							byte[] buffer = new byte[512]; // 512 bytes
							for (;;) {
								int len = 0;
								len = is.read(buffer);
								if (len == -1) {
									break;
								} else {
									outputStream.write(buffer, 0, len);
								}
							}
						} finally {
							is.close();
						}
						// The CRLF after the file bytes ends the part before the next boundary or
						// the closing --******-- line.
						outputStream.write(LINEND.getBytes());
					}
					byte[] end_data = (TWOHYPHENS + BOUNDARY + TWOHYPHENS + LINEND).getBytes();
					// Write end of stream

					
					outputStream.write(end_data);
					outputStream.flush();

					// getResponseCode reads the server's status after the body is flushed, and
					// that status becomes the task's result.
					code = conn.getResponseCode();
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					// The logs and their zips are deleted whether the upload succeeded or threw,
					// so after a failure those files are gone and cannot be picked again.
					for (File f : allFileToDelete) {
						f.delete();
					}
				}
			}

			return code;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return uploadLogs();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		LogFileFilter logFileFilter = new LogFileFilter(mainGroup);
		File dir = new File(new StringBuilder().append(AppEnvironment.getStorageDir()).append("/logs/").toString());
		// listFiles returns null when the logs folder does not exist, which uploadLogs treats the
		// same as an empty list.
		logFiles = dir.listFiles(logFileFilter);
	}
}
