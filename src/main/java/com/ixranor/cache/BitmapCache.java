/*
 * Keeps decoded bitmaps in one process-wide map keyed by string. Each bitmap is held through a
 * weak reference registered on a shared queue, so entries whose bitmap the garbage collector has
 * cleared are purged on the next put, remove or clearAll. getInstance creates the single instance
 * lazily, using double-checked locking. put and remove drain the queue before they change the map,
 * and clearAll recycles every live bitmap before emptying the map. getBitmap does not drain the
 * queue, and it returns null both for an unknown key and for a cleared reference.
 */
package com.ixranor.cache;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

/**
 * 位图缓存对象
 * 
 */
public class BitmapCache {

	/**
	 * 单一实例
	 * */
	private static BitmapCache instance = null;

	// 用来存放图片的缓存
	private HashMap cache = new HashMap();

	/**
	 * The collector enqueues cleared BitmapReferences here, and expungeStale polls them.
	 */
	private ReferenceQueue queue = new ReferenceQueue();

	/**
	 * 获取单一实例
	 * 
	 * @return
	 */
	public static BitmapCache getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					instance = new BitmapCache();
				}
			}
		}
		return instance;
	}

	/**
	 * 清空并释放所有位图资源
	 */
	public static void clearAll() {
		BitmapCache cache = BitmapCache.getInstance();
		cache.expungeStale();
		// Recycling every bitmap before the map is emptied means views still showing one of these
		// bitmaps will be drawing a recycled bitmap.
		for (Object object : cache.cache.entrySet()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, BitmapReference> entry = (Map.Entry<String, BitmapReference>) object;
			BitmapReference item = entry.getValue();
			if (item != null) {
				Bitmap image = (Bitmap) item.get();
				if (image != null && !image.isRecycled()) {
					image.recycle();
				}
			}
		}
		cache.cache.clear();
		System.gc();
		System.runFinalization();
	}

	/**
	 * 清理无效的位图引用
	 */
	private void expungeStale() {
		BitmapReference ref = null;
		while (true) {
			ref = (BitmapReference) queue.poll();
			if (ref == null) {
				return;
			}
			// Only remove the entry when the map still holds this same reference. A later put
			// under the same key replaces the entry, and removing by key alone would drop the
			// newer bitmap.
			if (cache.get(ref.key) == ref) {
				cache.remove(ref.key);
			}
			Bitmap image = (Bitmap) ref.get();
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		}
	}

	/**
	 * 获取特定图片
	 * 
	 * @param key
	 *            缓存键值
	 * @return 图片对象
	 */
	public final Bitmap getBitmap(String key) {
		Bitmap value = null;
		if (cache.containsKey(key)) {
			Object object = cache.get(key);
			if (object != null) {
				BitmapReference reference = (BitmapReference) object;
				value = (Bitmap) reference.get();
			}
		}
		return value;
	}

	/**
	 * 写入缓存
	 * 
	 * @param key
	 *            缓存键值
	 * @param value
	 *            图片对象
	 */
	public final void put(String key, Bitmap value) {
		expungeStale();
		// The key travels with the reference so that expungeStale can find the map entry once the
		// reference comes off the queue.
		BitmapReference item = new BitmapReference(this, value, queue, key);
		cache.put(key, item);
	}

	/**
	 * 移除指定资源
	 * 
	 * @param key
	 *            缓存键值
	 */
	public final void remove(String key) {
		expungeStale();
		cache.remove(key);
		expungeStale();
	}
}
