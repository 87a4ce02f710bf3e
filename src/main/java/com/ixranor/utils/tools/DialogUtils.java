package com.ixranor.utils.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 提示(进度)框，做法同 com.ixranor.utils.webview.DialogUtils
 */
public final class DialogUtils {

	public static ProgressDialog showTip(Context context, String title, String message) {
		return com.ixranor.utils.webview.DialogUtils.showProgressDialog(context, title, message);
	}

	public static void dimiss(Context context, Dialog dialog) {
		com.ixranor.utils.webview.DialogUtils.dismissProgressDialog(context, dialog);
	}
}
