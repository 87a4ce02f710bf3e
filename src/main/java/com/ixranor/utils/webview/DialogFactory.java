package com.ixranor.utils.webview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框的创建
 */
public final class DialogFactory {

	/**
	 * 创建(不显示)一个带标题和提示文字的进度对话框
	 */
	public static ProgressDialog createProgressDialog(Context context, String title, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}
}
