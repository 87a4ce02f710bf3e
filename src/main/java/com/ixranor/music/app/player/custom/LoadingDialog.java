package com.ixranor.music.app.player.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * 数据加载时显示的等待框
 */
public class LoadingDialog {

	private final ProgressDialog dialog;

	/** 全屏样式 */
	private boolean fullStyle = false;

	public LoadingDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在加载...");
	}

	/**
	 * 使用全屏样式, 需在 display 之前调用
	 */
	public void useFullStyle() {
		fullStyle = true;
	}

	/**
	 * 显示等待框
	 */
	public void display() {
		dialog.show();
		if (fullStyle) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * 开始显示加载动画
	 */
	public void startLoading() {
		dialog.setIndeterminate(true);
	}

	/**
	 * 关闭等待框
	 */
	public void release() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
