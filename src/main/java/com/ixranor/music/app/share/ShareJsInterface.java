package com.ixranor.music.app.share;

/**
 * 分享页面的JS接口（页面中以 "shareMethod" 调用）。
 * 页面会调用哪些方法，应用内无从得知，因此这里不公开任何方法。
 */
final class ShareJsInterface {

	final ShareWebview shareWebview;

	ShareJsInterface(ShareWebview shareWebview) {
		this.shareWebview = shareWebview;
	}
}
