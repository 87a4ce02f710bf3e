package com.ixranor.ui.utils;

import android.content.Context;

import com.ixranor.display.ToastHelper;

/**
 * 提示信息工具
 */
public final class ToastUtil {

	/**
	 * 显示一条短时提示
	 */
	public static void show(Context context, String message) {
		ToastHelper.showToast(context, message);
	}
}
