package com.ixranor.music.app.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放器工具方法
 */
public final class PlayerUtils {

	/**
	 * 毫秒格式化为 mm:ss
	 */
	public static String formatTime(int millis) {
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		seconds = seconds % 60;
		return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * 显示提示; 复用传入的 Toast, 没有时新建, 返回显示的 Toast
	 */
	public static Toast showToast(Toast toast, Context context, String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
		return toast;
	}

	/**
	 * 去掉文件名的扩展名
	 */
	public static String getNameFromFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	/**
	 * 文件所在目录, 以 "/" 结尾
	 */
	public static String getFolderPath(String filePath) {
		return filePath.substring(0, filePath.lastIndexOf('/') + 1);
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 随身听首页的七个入口: 全部歌曲、歌手、专辑、文件夹、播放列表、我喜欢、最近播放。
	 * 每项为 icon、title、icon2 的表, 数量说明 title2 由调用方填写
	 */
	public static List getSystemList() {
		String[] titles = { "全部歌曲", "歌手", "专辑", "文件夹", "播放列表", "我喜欢", "最近播放" };
		List list = new ArrayList();
		for (String title : titles) {
			HashMap map = new HashMap();
			map.put("icon", Integer.valueOf(2130837985));
			map.put("title", title);
			map.put("title2", "");
			map.put("icon2", Integer.valueOf(2130838321));
			list.add(map);
		}
		return list;
	}
}
