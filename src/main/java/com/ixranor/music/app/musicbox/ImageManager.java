package com.ixranor.music.app.musicbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixranor.music.R;

/**
 * 音乐魔盒的图片：响起的格子上画的音符，按格子大小缩放
 */
public final class ImageManager {

	static Bitmap note = null;

	private ImageManager() {
	}

	/**
	 * 按当前格子大小载入图片；格子大小变了(换了屏幕密度)要再调用一次
	 */
	public static void init(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.music_listen);
		int size = KickView.tileSize();
		note = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
	}
}
