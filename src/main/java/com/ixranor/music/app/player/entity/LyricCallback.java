package com.ixranor.music.app.player.entity;

/**
 * LyricLoader 加载歌词时的界面回调, 在主线程调用
 */
public interface LyricCallback {

	/** 开始加载新歌词前, 清空当前显示的歌词 */
	void clearLyric();

	/** 加载结束, 从 LyricLoader.getLyrics 取得歌词(没有时为 null) */
	void showLyrics();
}
