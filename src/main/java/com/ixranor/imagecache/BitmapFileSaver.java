package com.ixranor.imagecache;

import android.graphics.Bitmap;

import com.ixranor.cache.BitmapCache;
import com.ixranor.data.AppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把位图存成 AppData.imagePathForName(name) 的 png 文件, 并以 name 为键放入 BitmapCache
 * 
 */
public final class BitmapFileSaver {

	/**
	 * 保存位图; bitmap 为 null 时不做任何事
	 * 
	 * @param name
	 *            文件名(不含扩展名), 同时是缓存键
	 * @param bitmap
	 *            图片对象
	 */
	public static void saveBitmap(String name, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		File file = new File(AppData.imagePathForName(name));
		File dir = file.getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		BitmapCache.getInstance().put(name, bitmap);
	}
}
