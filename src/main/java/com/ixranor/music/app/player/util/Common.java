package com.ixranor.music.app.player.util;

/**
 * 文件名相关的公用方法
 */
public final class Common {

	/**
	 * 文件扩展名(不含"."), 没有扩展名时返回""
	 */
	public static String getSuffix(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot == -1 ? "" : fileName.substring(dot + 1);
	}
}
