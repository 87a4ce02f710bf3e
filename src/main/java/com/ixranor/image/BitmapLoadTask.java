/*
 * Loads one image off the UI thread and shows it as the background of an ImageView. The item's URL
 * is turned into a cache key with Md5Digest.md5Hex and written back to the item so later loads
 * reuse it. The key is then looked up in BitmapCache, and on a miss the bitmap is downloaded with
 * HttpGeter and stored under that key. An OutOfMemoryError triggers Cleanup.releaseAll and one
 * retry, while any other exception yields null.
 */
package com.ixranor.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixranor.digest.Md5Digest;
import com.ixranor.http.HttpGeter;
import com.ixranor.http.NetConfig;
import com.ixranor.a.util.StringUtils;
import com.ixranor.a.device.Cleanup;
import com.ixranor.cache.BitmapCache;

/**
 * 下载图片异步任务
 * 
 * 
 */
public final class BitmapLoadTask extends AsyncTask {

	ImageEntry item;

	ImageView imageView;

	/**
	 * 在实例化时传入图片对象和显示图片的控件
	 * 
	 * @param item
	 *            : 图片对象
	 * @param imageView
	 *            : 显示图片的控件
	 */
	public BitmapLoadTask(ImageEntry item, ImageView imageView) {
		this.item = item;
		this.imageView = imageView;
	}

	/**
	 * 从缓存或网络加载图片, 并回写缓存键到图片对象
	 * 
	 * @return Bitmap : 加载到的图片, 失败时为 null
	 */
	private Bitmap loadBitmap() {

		Bitmap bitmap = null;
		try {
			// Blank URLs, and URLs that do not start with "http", give null before any key is made
			// or the cache is read.
			if (StringUtils.isBlank(item.getUrl()))
				return null;

			if (!item.getUrl().startsWith("http"))
				return null;

			String localPath = item.getLocalPath();

			if (localPath == null) {
				localPath = Md5Digest.md5Hex(item.getUrl());
				item.setLocalPath(localPath);
			}

			bitmap = BitmapCache.getInstance().getBitmap(localPath);
			if (bitmap == null) {
				NetConfig.getCrashHandler();
				bitmap = HttpGeter.loadBitmap(item.getUrl());
				if (bitmap != null) {
					BitmapCache.getInstance().put(localPath, bitmap);
				}
			}
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			Cleanup.releaseAll();
			// If memory ran out before the key was stored on the item, there is no key to retry
			// with.
			String localPath = item.getLocalPath();
			if (localPath == null)
				return null;

			try {
				bitmap = BitmapCache.getInstance().getBitmap(localPath);
				if (bitmap == null) {
					NetConfig.getCrashHandler();
					bitmap = HttpGeter.loadBitmap(item.getUrl());
					if (bitmap != null) {
						BitmapCache.getInstance().put(localPath, bitmap);
					}
				}
			} catch (OutOfMemoryError retryErr) {
				// Still out of memory: null, like any other failure below.
				retryErr.printStackTrace();
				return null;
			}

		} catch (Exception e) {
			return null;
		}
		return bitmap;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadBitmap();
	}

	@Override
	protected final void onPostExecute(Object obj) {

		Bitmap bitmap = (Bitmap) obj;
		super.onPostExecute(bitmap);
		// A null result leaves the view's current background unchanged.
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

		}
	}
}
