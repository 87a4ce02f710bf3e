/*
 * Weak reference to a bitmap that also carries its cache key and owning cache, so a polled
 * reference can be matched to its entry.
 */
package com.ixranor.cache;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * 位图弱引用扩展<br />
 * 用于内存资源的释放
 * 
 */
final class BitmapReference extends WeakReference {

	String key = "";

	final BitmapCache owner;

	public BitmapReference(BitmapCache cache, Bitmap bitmap, ReferenceQueue queue, String key) {
		super(bitmap, queue);
		this.owner = cache;
		this.key = key;
	}
}
