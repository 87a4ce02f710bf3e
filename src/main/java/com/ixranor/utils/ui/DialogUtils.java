/*
 * Static helpers that build and show AlertDialogs through AlertDialog.Builder, wiring this
 * package's small listener classes to the buttons. The plain and titled message dialogs only
 * dismiss on OK. The profile dialog reports its outcome to a caller-supplied Handler:
 * ReadPhoneConfirmListener on OK, and message 39423 on the cancel button or when the dialog is
 * cancelled. The member-only dialog starts the membership screen from its positive button and
 * dismisses on its negative one.
 */
package com.ixranor.utils.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Dialog utils,include some dialog style alert methods
 * 
 */
public final class DialogUtils {

	/**
	 * Show alert dialog
	 */
	public static void showMessageDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		builder.setMessage(message);
		builder.setNegativeButton(context.getString(android.R.string.ok), new DismissCloseListener());
		builder.create();
		builder.show();
	}

	/**
	 * Show alert dialog with title and message
	 */
	public static void showTitledMessageDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setNegativeButton(context.getString(android.R.string.ok), new DismissDialogListener());
		builder.create();
		builder.show();
	}

	/**
	 * Show profile incomplete alert dialog
	 */
	public static void showProfileIncompleteDialog(Context context, Handler handler) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(2131362188);
		alert.setMessage("系统还不知道你是谁呢，请到个人中心核查您的手机号码是否完善！");
		alert.setOnCancelListener(new CancelMessageListener(handler));
		// The positive button gets both context and handler. ReadPhoneConfirmListener stores a
		// preference through the context and then posts message 1 with the device id to the
		// handler.
		alert.setPositiveButton(context.getResources().getString(android.R.string.ok), new ReadPhoneConfirmListener(context, handler));
		alert.setNegativeButton(context.getResources().getString(android.R.string.cancel), new CancelSendListener(handler));
		alert.create().show();
	}

	/**
	 * Show only for member dialog
	 */
	public static void showMemberOnlyDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.create();
		builder.setTitle("");
		builder.setMessage("该功能只对会员开放，请先成为会员。").setNegativeButton("取消", new DismissNegativeListener())
				.setPositiveButton("成为会员", new StartMemberActivityListener(context));
		builder.show();
	}	 
}
