/*
 * Reads shareTitle and shareContent from the bound BaseWebview at click time, so later changes to
 * those fields are picked up; a blank title falls back to the default share without a title.
 */
package com.ixranor.music.app;

import android.view.View;

import com.ixranor.a.util.StringUtils;
import com.ixranor.utils.ui.UiHelper;

/**
 * 点击时分享当前内容
 *
 */
final class BaseWebviewClickListener implements View.OnClickListener {
	final BaseWebview webview;

	BaseWebviewClickListener(BaseWebview paramBaseWebview) {
		this.webview = paramBaseWebview;
	}

	@Override
	public final void onClick(View v) {
		if (StringUtils.isBlank(webview.shareTitle)) {
			UiHelper.shareDefault(webview, webview.shareContent);
		} else {
			UiHelper.shareWithTitle(webview, webview.shareTitle, webview.shareContent);
		}
	}
}
