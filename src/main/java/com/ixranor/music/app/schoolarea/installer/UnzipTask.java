/*
 * Extracts a zip archive in the background under a progress dialog and reports the outcome.
 * onPreExecute shows the dialog, and doInBackground runs unzip. unzip first checks external
 * storage and free space, then writes each file entry that stays inside the output directory.
 * onPostExecute dismisses the dialog. On success with a callback set, it gathers every ".apk"
 * under the output directory into unzippedFiles and calls onComplete(null, 1); otherwise it shows
 * a toast for the result code.
 */
package com.ixranor.music.app.schoolarea.installer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import com.ixranor.display.ToastHelper;
import com.ixranor.music.app.schoolarea.download.core.DownloadListener2;
import com.ixranor.utils.webview.DialogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Title: UnzipTask.java Description: 解压缩任务
 */
public final class UnzipTask extends AsyncTask {
	/**
	 * 当前活动
	 */
	private Activity activity = null;
	/**
	 * 下载包地址
	 */
	private String zipPath = null;
	/**
	 * 解压时存放路径
	 */
	private String outputDir = null;
	/**
	 * 是否已取消解压包
	 */
	private boolean cancelled = false;
	/**
	 * 进度框
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * 任务回调 
	 */
	private DownloadListener2 callback = null;
	/**
	 * 已解压文件列表
	 */
	public List unzippedFiles = null;
	/**
	 * 结果码
	 */
	public int resultCode = 0;

	/**
	 * 构造函数
	 * 
	 * @param activity : 当前活动
	 * @param zipNameF : 解压缩zip名字
	 * @param outputDir : 输出路径
	 */
	public UnzipTask(Activity activity, String zipNameF, String outputDir) {
		this.activity = activity;
		this.zipPath = zipNameF;
		this.outputDir = outputDir;
		// With no callback set, success ends in a toast instead of APK collection.
		this.callback = null;
		this.resultCode = 0;
	}

	/**
	 * 解压缩
	 * 
	 * @return result 1:unzip success 0:fail -1:has no enough space to unzip
	 *         -2:can not find sdcard
	 */
	private int unzip() {
		long zipSize = new File(zipPath).length();
		int result = 1;
		String sdcardStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardStatus)) {// 根据当前sd卡状态做对应处理
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long bSize = sf.getBlockSize();
			long availableBlocks = sf.getAvailableBlocks();
			long availableSpace = bSize * availableBlocks;
			// Requires the zip size plus 5 MiB of headroom. For example, 4096-byte blocks with
			// 1000 free give 4,096,000 bytes, which is less than a 1 MiB zip's 1,048,576 +
			// 5,242,880, so the result is -1.
			if (zipSize + 5 * 1024 * 1024 > availableSpace) {
				result = -1;
			}
		} else {
			result = -2;
		}

		if (result >= 0) {
			try {
				// 建立zip输入流
				ZipFile zipFile = new ZipFile(zipPath, null);

				// The default output is the zip path without ".zip", e.g. "/sdcard/pack.zip"
				// extracts into "/sdcard/pack".
				if (outputDir == null || outputDir.equals(""))
					outputDir = zipPath.replace(".zip", "");
				// 检查输出目录
				File dirFile = new File(outputDir);
				if (!dirFile.exists())
					dirFile.mkdirs();

				// 循环读取zipFile列表
				Enumeration zipEntries = zipFile.getEntries();
				// 逐个建立目录和文件
				while (zipEntries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) zipEntries.nextElement();
					// Directory entries are skipped; their folders are created through mkdirs on
					// the parent of each file.
					if (!entry.isDirectory()) {
						String zipName = entry.getName();

						String output = outputDir + File.separator + zipName;

						File file = new File(output);
						// Entries whose canonical path leaves the output directory, e.g.
						// "../x.txt", are skipped.
						if (!isInsideDir(dirFile, file)) {
							continue;
						}

						// Files that already exist are left untouched, not overwritten.
						if (!file.exists()) {

							// 检查目录是否存在，不存在就建立
							File partentFile = file.getParentFile();
							if (!partentFile.exists())
								partentFile.mkdirs();
							file.createNewFile();

							// 以下为读写文件
							BufferedOutputStream fout = new BufferedOutputStream(
									new FileOutputStream(file));

							BufferedInputStream fin = new BufferedInputStream(
									zipFile.getInputStream(entry));

							byte buffer[] = new byte[1024];

							int readLen = fin.read(buffer);
							while (readLen != -1) {
								fout.write(buffer, 0, readLen);
								readLen = fin.read(buffer);
							}

							fin.close();
							fout.close();
						}
					}
				}
				// 关闭zip文件输入流
				zipFile.close();
			} catch (IOException e) {
				// Any IOException, including one from isInsideDir, deletes the directory named by
				// zipPath minus ".zip" and reports 0. That directory is the default output
				// directory.
				this.deleteDirectory(zipPath);
				result = 0;
			}
		}
		return result;
	}

	/**
	 * 判断文件是否位于指定目录之下
	 * 
	 * @param dir 目录
	 * @param file 文件
	 * @return 是否位于目录之下
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/sdcard/pack2" from passing as inside
		// "/sdcard/pack".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/**
	 * 查找文件列表
	 * 
	 * @param dir
	 *            查找目录
	 * @param extension
	 *            文件扩展名
	 */
	private void findFiles(File dir, String extension) {
		// create the list if it doesn't exist
		if (unzippedFiles == null) {
			// The list is created once and then only appended to, so repeated calls accumulate
			// paths.
			unzippedFiles = new ArrayList();
		}

		// get list of all files/dirs
		File[] files = dir.listFiles();

		// go through each file/dir
		for (File file : files) {
			// if it is dir, recursively search
			if (file.isDirectory()) {
				// Recurses depth-first; extension matching ignores case.
				findFiles(file, extension);
			} else if (file.getName().toLowerCase()
					.endsWith(extension.toLowerCase())) {
				// if not, then see if it ends with extension
				System.out.println("" + file.getName());
				unzippedFiles.add(file.getAbsolutePath());
			}
		}
	}

	/**
	 * 删除目录
	 * 
	 * @param sPath 路径，去掉".zip"后作为要删除的目录
	 */
	private static void deleteDirectory(String sPath) {
		File dirFile = new File(sPath.replace(".zip", ""));
		if (dirFile.exists()) {
			File[] files = dirFile.listFiles();
			// 删除子文件
			for (int i = 0; i < files.length; i++) {
				// Children are deleted before the directory itself, since File.delete does not
				// remove a non-empty directory.
				if (files[i].isDirectory())
					deleteDirectory(files[i].getPath());
				else
					files[i].delete();
			}
			// 删除当前目录
			dirFile.delete();
		}
	}

	/**
	 * 设置回调 
	 * 
	 * @param callback
	 */
	public final void setCallback(DownloadListener2 callback) {
		this.callback = callback;
	}

	/**
	 * 后台解压缩
	 * 
	 * @param params
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return this.unzip();
	}

	/**
	 * 解压缩后
	 * 
	 * @param result
	 *            解压结果
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Integer resut = (Integer) result;
		super.onPostExecute(resut);
		DialogUtils.dismissProgressDialog(activity, progressDialog);

		// Result 0, and result 1 without a callback, end in a toast with an empty hint.
		String hint = "";
		if (resut == 1) {
			hint = "";
			System.out.println(System.currentTimeMillis());
			if (callback != null) {
				resultCode = 0;
				findFiles(new File(outputDir), ".apk");
				callback.onComplete(null, resut);
				return;
			}
		} else {
			if (resut == -1) {
				hint = "内存卡内存不足！";
			} else if (resut == -2) {
				hint = "没找到内存卡！";
			} else
				hint = "";
		}
		ToastHelper.showToast(activity, hint);
	}

	/**
	 * 解压缩前
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The dialog created here is the one onPostExecute dismisses.
		progressDialog = DialogUtils.showProgressDialog(activity, "", "正在解压，请稍后...");
		System.out.println(System.currentTimeMillis());
	}
}
