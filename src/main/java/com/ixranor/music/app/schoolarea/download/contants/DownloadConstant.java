/*
 * Defines where downloads are saved, under the app data directory, plus two string markers for a
 * finished download and a failed one.
 */
package com.ixranor.music.app.schoolarea.download.contants;

import com.ixranor.common.system.SystemResource;

public class DownloadConstant {
	/**
	 * 文件保存地址
	 */
	public static String DOWNLOAD_DIRECTORY = SystemResource.getAppDataDirectory() + "/download/";
	/**
	 * 下载已经完成
	 */
	public static final String DOWNLOAD_HAS_FINISHED = "DOWNLOAD_HAS_FINISHED";
	/**
	 * 下载时出错
	 */
	public static final String DOWNLOAD_ERROR = "DOWNLOAD_ERROR";
}
