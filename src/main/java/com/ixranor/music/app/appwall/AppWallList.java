package com.ixranor.music.app.appwall;

import android.os.Bundle;

import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.http.config.Urls;

/**
 * 应用墙：游戏与应用列表页面（Urls.MUSICBAG）
 */
public class AppWallList extends BaseWebview {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "应用墙").putExtra("url", Urls.MUSICBAG);
		super.onCreate(savedInstanceState);
	}
}
