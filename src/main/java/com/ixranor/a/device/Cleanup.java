/*
 * Drops process-wide singletons and caches: the digest instance, the activity list, the
 * IntentHelper instance and the bitmap cache.
 */
package com.ixranor.a.device;

import com.ixranor.cache.BitmapCache;
import com.ixranor.digest.Md5Digest;

/**
 * 程序清除
 * @ClassName: Cleanup
 *
 */
public final class Cleanup {
	
	/**
	 * 清除缓存
	 * @Title: releaseAll 
	 *
	 */
	public static void releaseAll() {
		Md5Digest.clearInstance();
		ActivityStack.reset();
		IntentHelper.resetInstance();
		BitmapCache.clearAll();
	}
}
