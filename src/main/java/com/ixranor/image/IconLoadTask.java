/*
 * Loads bitmaps for a list of ImageEntry objects into BitmapCache on a background thread and has
 * the adapter redraw on the UI thread each time one becomes available. Each entry gets its cache
 * key from Md5Digest.md5Hex the first time and keeps it, and cache misses are downloaded through
 * HttpGeter. publishProgress carries no data: onProgressUpdate only calls notifyDataSetChanged, so
 * views read the new bitmaps from the cache. An OutOfMemoryError on an entry leads to
 * Cleanup.releaseAll and one retry of that entry.
 */
package com.ixranor.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import com.ixranor.digest.Md5Digest;
import com.ixranor.http.HttpGeter;
import com.ixranor.http.NetConfig;
import com.ixranor.a.util.StringUtils;
import com.ixranor.a.device.Cleanup;
import com.ixranor.cache.BitmapCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载图标异步任务
 * 
 * 
 */
public final class IconLoadTask extends AsyncTask {

	List items; // 图片对象队列

	BaseAdapter adapter; // 图片加载后需要刷新的适配器

	/**
	 * 在实例化时传入图片对象队列和需要刷新的适配器
	 * 
	 * @param items
	 *            : 图片对象队列
	 * @param adapter
	 *            : 图片加载后刷新的适配器
	 */
	public IconLoadTask(List items, BaseAdapter adapter) {
		this.items = items;
		this.adapter = adapter;
	}

	/**
	 * Checked once before each entry. After it turns false, the loop returns true, but an entry
	 * that is already downloading finishes first.
	 */
	boolean running = true; // 为 false 时中止加载

	/**
	 * 逐个加载图片到缓存, 并回写缓存键到图片对象
	 * 
	 * @return Boolean : 队列为空或任务被中止时为 true, 否则为 false
	 */
	private Boolean loadIcons() {

		if (items == null || items.isEmpty())
			return true;

		// Iterates a snapshot, so entries added to or removed from items after this copy are not
		// seen by this run.
		List copy = new ArrayList();

		copy.addAll(items);

		ImageEntry image = null;
		String url = null;
		String localPath = null;
		Bitmap bitmap = null;
		Iterator iter = copy.iterator();

		while (iter.hasNext()) {
			if (!running) {
				Log.d("icon", "thread exit!");
				return true;
			}
			image = (ImageEntry) iter.next();
			// Cleared for each entry so that an OutOfMemoryError raised before this entry's key is
			// known does not retry with the previous entry's key.
			localPath = null;
			try {
				if (StringUtils.isBlank(image.getUrl()))
					continue;
				url = image.getUrl();
				if (!url.startsWith("http"))
					continue;
				localPath = image.getLocalPath();
				if (localPath == null) {
					localPath = Md5Digest.md5Hex(image.getUrl());
					image.setLocalPath(localPath);
				}

				bitmap = BitmapCache.getInstance().getBitmap(localPath);

				if (bitmap == null) {
					NetConfig.getCrashHandler();
					bitmap = HttpGeter.loadBitmap(image.getUrl());
					if (bitmap != null) {
						BitmapCache.getInstance().put(localPath, bitmap);
					}
				}

				if (bitmap != null)
					publishProgress(new Integer[] { 0 });

			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				Cleanup.releaseAll();
				// Refreshes the adapter right after releaseAll and before the retry, even if no
				// new bitmap exists yet.
				publishProgress(new Integer[] { 0 });
				if (localPath != null) {
					try {
						bitmap = BitmapCache.getInstance().getBitmap(localPath);
						if (bitmap == null) {
							NetConfig.getCrashHandler();
							bitmap = HttpGeter.loadBitmap(image.getUrl());
							if (bitmap != null) {
								BitmapCache.getInstance().put(localPath, bitmap);
							}
						}
						if (bitmap != null)
							publishProgress(new Integer[] { 0 });
					} catch (OutOfMemoryError retryErr) {
						// Still out of memory: this entry stays without a bitmap and the next is tried.
						retryErr.printStackTrace();
					}
				}
			} catch (Exception e) {
			}

		}
		// false means the whole snapshot was walked.
		return false;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadIcons();
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		super.onProgressUpdate((Integer[]) progress);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
