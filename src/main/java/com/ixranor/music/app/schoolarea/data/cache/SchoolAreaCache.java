package com.ixranor.music.app.schoolarea.data.cache;

import com.ixranor.music.app.schoolarea.DrawableLoader;

/**
 * 校园专区的内存缓存：退出应用时清空已加载的图片
 */
public final class SchoolAreaCache {
	public static void clear() {
		if (DrawableLoader.cache != null) {
			DrawableLoader.cache.clear();
		}
	}
}
