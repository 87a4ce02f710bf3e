package com.ixranor.config;

import com.ixranor.music.http.config.Urls;

/**
 * 客户端常量
 */
public final class AppConstants {
	/** 分享时附带的客户端下载地址 */
	public static final String SHARE_LINK = Urls.DOWNLOADURL_SHARE;
}
