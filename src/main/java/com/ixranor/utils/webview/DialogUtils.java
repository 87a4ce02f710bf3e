package com.ixranor.utils.webview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框的显示与关闭
 */
public final class DialogUtils {

	/**
	 * 创建(不显示)进度对话框
	 */
	public static ProgressDialog createProgressDialog(Context context, String title, String message) {
		return DialogFactory.createProgressDialog(context, title, message);
	}

	/**
	 * 创建并显示进度对话框；界面已关闭时只创建不显示
	 */
	public static ProgressDialog showProgressDialog(Context context, String title, String message) {
		ProgressDialog dialog = createProgressDialog(context, title, message);
		if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
			dialog.show();
		}
		return dialog;
	}

	public static ProgressDialog showProgress(Context context, String title, String message) {
		return showProgressDialog(context, title, message);
	}

	/**
	 * 关闭正在显示的对话框
	 */
	public static void dismissProgressDialog(Context context, Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			// 界面已关闭，窗口已脱离
			e.printStackTrace();
		}
	}

	public static void dismissDialog(Context context, Dialog dialog) {
		dismissProgressDialog(context, dialog);
	}

	public static void dismissProgress(Context context, Dialog dialog) {
		dismissProgressDialog(context, dialog);
	}

	public static void dismiss(Context context, Dialog dialog) {
		dismissProgressDialog(context, dialog);
	}
}
