/*
 * Extracts a zip archive on a background thread while a progress dialog is shown, then reports the
 * outcome as a toast. onPreExecute shows the dialog. doInBackground checks external storage space
 * and writes each file entry under the target directory. onPostExecute maps the integer result to
 * a message: 1 success, 0 extraction error, -1 not enough space, -2 no mounted card. On success
 * with a callback set, every .apk path under the target directory is collected into apkFileList
 * before onSuccess is called.
 */
package com.ixranor.music.app.schoolarea.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import com.ixranor.music.app.schoolarea.download.core.HttpAsyncCallback;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 解压缩包
 */
public class UnZipPackageTask extends AsyncTask<String, Void, Integer> {

	private Activity activity = null;
	private String unzipfile = null;
	private String unzippath = null;
	private boolean staus = false;
	private ProgressDialog pd = null;
	private HttpAsyncCallback httpAsyncCallback = null;
	/**
	 * Filled by listFileByType with absolute paths; it is created on first use, and each scan
	 * appends to it.
	 */
	public List<String> apkFileList  = null;
	public int apkFileList_index = 0;
	
	public UnZipPackageTask(Activity activity, String unzipfile, String unzippath, HttpAsyncCallback httpAsyncCallback) {
		this.activity = activity;
		this.unzipfile = unzipfile;
		this.unzippath = unzippath;
		this.httpAsyncCallback = httpAsyncCallback;
		this.apkFileList_index = 0;
	}
	
	public HttpAsyncCallback getHttpAsyncCallback() {
		return httpAsyncCallback;
	}

	public void setHttpAsyncCallback(HttpAsyncCallback httpAsyncCallback) {
		this.httpAsyncCallback = httpAsyncCallback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = DialogUtils.showTip(activity, "提示", "正在解压，请稍后...");
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return execUnZip();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		DialogUtils.dimiss(activity, pd);
		String msg;
		if (result == 1) {
			msg = "解压成功！";
			if (httpAsyncCallback != null) {
				this.apkFileList_index = 0;
				// Runs on the UI thread after extraction, so the list is filled before onSuccess.
				// unzippath here may be the default that execUnZip derived from the zip name.
				listFileByType(new File(unzippath), ".apk");
				httpAsyncCallback.onSuccess(null, result);
			}
		} else if (result == -1) {
			msg = "内存卡内存不足！";
		} else if (result == -2) {
			msg = "没找到内存卡！";
		} else {
			msg = "解压失败！";
		}
		ToastUtil.show(activity, msg);
	}

	/**
	 * A negative code from the space check is returned unchanged. Otherwise it returns 1 once
	 * every entry is processed, or 0 if any IOException occurs.
	 */
	private int execUnZip() {
		int result = checkSDCardSize();
		if (result >= 0) {
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(unzipfile,"GBK");//支持中文
				// 如果解压目录为空，默认为压缩文件路径
				if (null == unzippath || unzippath.equals("")) {
					// For /sdcard/a/pack.zip this gives /sdcard/a/pack. replace removes every
					// ".zip" occurrence in the path, not only the suffix.
					unzippath = unzipfile.replace(".zip", "");
				}
				File desDir = new File(unzippath);
				if (!desDir.exists()) {
					desDir.mkdirs();
				}
				Enumeration<ZipEntry> e = zipFile.getEntries();
				while (e.hasMoreElements()) {
					ZipEntry zipEntry = e.nextElement();
					// Directory entries are skipped; their folders are made by the parent mkdirs
					// call for the files inside them.
					if (!zipEntry.isDirectory()) {
						String filePath = unzippath + File.separator
								+ zipEntry.getName();
						// Canonical paths resolve ".." segments, so a name like ../x lands outside
						// desDir and fails the prefix test. The appended separator keeps a sibling
						// such as pack2 from matching pack.
						File desFile = new File(filePath);
						// 跳过指向解压目录之外的条目
						if (!desFile.getCanonicalPath().startsWith(
								desDir.getCanonicalPath() + File.separator)) {
							continue;
						}
						// Existing files are left as they are, so a rerun over a partly extracted
						// directory only writes the missing entries.
						if (!desFile.exists()) {
							File fileParentDir = desFile.getParentFile();
							if (!fileParentDir.exists()) {
								fileParentDir.mkdirs();
							}
							desFile.createNewFile();
							BufferedOutputStream obs = new BufferedOutputStream(
									new FileOutputStream(desFile));
							try {
								BufferedInputStream ibs = new BufferedInputStream(
										zipFile.getInputStream(zipEntry));
								try {
									// Copies in 1 KB chunks. The nested finally blocks close the
									// input and then the output even if a read or write throws.
									byte[] b = new byte[1024];
									int readByte = ibs.read(b);
									while (readByte != -1) {
										obs.write(b, 0, readByte);
										readByte = ibs.read(b);
									}
								} finally {
									ibs.close();
								}
							} finally {
								obs.close();
							}
						}
					}
				}
				zipFile.close();
				result = 1;
			} catch (IOException e) {
				//解压错误删除解压目录
				delFiles(unzipfile);
				result = 0;
			} finally {
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return result;
	}
	
	/** 删除文件或文件夹 */
	public static void delFiles(String fileName) {
		// Deletes the path with ".zip" removed, so pack.zip removes the pack directory and keeps
		// the archive. Subdirectories are emptied first by recursion because File.delete fails on
		// a non-empty directory.
		File fileDownload = new File(fileName.replace(".zip", ""));
		if (fileDownload.exists()) {
			File[] files = fileDownload.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					delFiles(file.getPath());
					continue;
				}
				file.delete();
			}
			fileDownload.delete();
		}
	} 
	
	public void listFileByType(File f1, String type) {
		if (apkFileList == null) {
			apkFileList = new ArrayList<String>();
		}
		File[] fs = f1.listFiles(); // 得到该目录下一级的所有子目录和文件的绝对路径
		for (File file : fs) { // 循环取出并判断
			if (file.isDirectory()) { // 如果是目录
				listFileByType(file, type); // 则递归，继续取得该目录下的所有文件的绝对路径
			} else { // 如果是文件
				// Both sides are lowercased, so App.APK matches ".apk".
				if (file.getName().toLowerCase().endsWith(type.toLowerCase())) {
					System.out.println("文件：" + file.getName());
					apkFileList.add(file.getAbsolutePath());
				}
			}
		}
	}

	public boolean getStaus() {
		return staus;
	}
	
	/**
	 * 检查sd卡空间大小
	 */
	@SuppressWarnings("deprecation")
	private int checkSDCardSize() {
		int result = 0;
		File file = new File(unzipfile);
		long fileSize = file.length();
		// When the card is not mounted it returns -2 without measuring free space.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			// Free bytes are available blocks times block size. The test below needs the archive
			// size plus 5 MB: a 20 MB zip needs 20971520 + 5242880 = 26214400 bytes free, or it
			// returns -1.
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// Buffer 5M
			if (5 * 1024 * 1024 + fileSize > (availCount * blockSize)) {
				// 内存卡空间不足
				result = -1;
			} else {
				result = 1;
			}
		} else {
			// 没找到内存卡
			result = -2;
		}
		return result;
	}
}
