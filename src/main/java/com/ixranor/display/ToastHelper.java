package com.ixranor.display;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具
 */
public final class ToastHelper {

	/**
	 * 显示一条短时提示
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
