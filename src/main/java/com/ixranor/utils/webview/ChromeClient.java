package com.ixranor.utils.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * 以原生对话框显示页面的 alert/confirm/prompt
 */
public class ChromeClient extends WebChromeClient {

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(view.getContext()).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setOnCancelListener(new CancelDismissListener(this, result)).create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(view.getContext()).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton("取消", new ConfirmCancelListener(this, result))
				.setOnKeyListener(new ConfirmKeyListener(this)).setCancelable(false).create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		EditText input = new EditText(view.getContext());
		input.setText(defaultValue);
		new AlertDialog.Builder(view.getContext()).setTitle(message).setView(input)
				.setPositiveButton("确定", new PromptConfirmListener(this, result, input))
				.setNegativeButton("取消", new PromptCancelListener(this, result))
				.setOnKeyListener(new PromptKeyListener(this)).setCancelable(false).create().show();
		return true;
	}
}
