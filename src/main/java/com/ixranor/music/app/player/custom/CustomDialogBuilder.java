package com.ixranor.music.app.player.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 可链式设置的对话框; 取消按钮只关闭对话框
 */
public class CustomDialogBuilder extends AlertDialog.Builder {

	public CustomDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public CustomDialogBuilder setTitle(CharSequence title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public CustomDialogBuilder setView(View view) {
		super.setView(view);
		return this;
	}

	@Override
	public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	/**
	 * 取消按钮, 点击后对话框关闭
	 */
	public CustomDialogBuilder setNegativeButton(CharSequence text) {
		super.setNegativeButton(text, null);
		return this;
	}
}
