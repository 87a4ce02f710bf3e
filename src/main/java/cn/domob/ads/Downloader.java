/*
 * Fetches a file over HTTP into the app's private files directory, naming it after the last path
 * segment of the URL, and then unzips it into that same directory. The model version is saved to
 * preferences only when unzipping succeeds, so a failed download leaves the stored version
 * unchanged. Protocol and I/O failures are swallowed silently.
 */
package cn.domob.ads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Downloader {

	private static LogTag logger = new LogTag(Downloader.class.getSimpleName());

	/**
	 * Every download writes to this shared static. An unknown length is reported as -1 and stored
	 * as it is.
	 */
	static int contentLength = 0;

	public static void download(String url, String modelV, Context context) {
		String rootPath = context.getFilesDir().getAbsolutePath()
				+ File.separator;
		HttpClient client = new DefaultHttpClient();
		String[] fields = url.split("/");
		// For example, ".../res/model.zip" gives "model.zip". Because split drops trailing empty
		// strings, a URL ending in "/" gives the segment before the slash.
		String name = fields[fields.length - 1];
		try {
			HttpGet getRequest = new HttpGet(url);
			HttpResponse response = client.execute(getRequest);
			HttpEntity entity = response.getEntity();
			contentLength = (int) entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			try {
			if (is != null) {

				File file = new File(rootPath + name);
				fileOutputStream = new FileOutputStream(file);
				byte[] temp = new byte[1024];
				int read;
				while ((read = is.read(temp)) != -1) {
					fileOutputStream.write(temp, 0, read);
					if (contentLength > 0) {

					}
				}
			}
			if (fileOutputStream != null) {
				fileOutputStream.flush();
			}
			} finally {
				// The nested finally closes the output stream first and still closes the input
				// stream if that first close throws.
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
			new ZipUtil();

			// The archive is expanded next to itself in rootPath, and only a true result records
			// modelV.
			if (ZipUtil.unzip(rootPath + name, rootPath)) {
				PrefsStore.getInstance();
				PrefsStore.saveModelV(context, modelV);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

}
