package com.ixranor.music.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class BannerClickListener implements View.OnClickListener {

	private final JSONObject json;
	final private int        i;
	final BannerLoadTask task;

	BannerClickListener(BannerLoadTask task, int i, JSONObject json) {
		this.task = task;
		this.i = i;
		this.json = json;
	}

	@Override
	public void onClick(View v) {
		if (this.i > 3) {
			task.activity.tabScrollView.smoothScrollTo(task.activity.tabWidth * (this.i - 2), 0);
		} else {
			task.activity.tabScrollView.smoothScrollTo(0, 0);
		}
		for (int j = 0; j < task.activity.tabImages.length; j++) {

			if (j == this.i) {

				task.activity.tabNames[j].setTextColor(Color.parseColor("#018701"));
				task.activity.tabImages[j].getBackground().setColorFilter(new ColorMatrixColorFilter(task.activity.colorMatrix));
				task.activity.tabImages[j].setBackgroundDrawable(task.activity.tabImages[j].getBackground());


			} else {
				task.activity.tabNames[j].setTextColor(Color.parseColor("#878787"));
				BitmapDrawable d = (BitmapDrawable) task.activity.tabImages[j].getBackground();

				Bitmap mBitmap = d.getBitmap();
				//创建和原图一样大小的图，用于存放灰色图片信息
				Bitmap bmpGrayscale = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(),
																 Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bmpGrayscale);
				Paint paint = new Paint();
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);//设置饱和度
				ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);// 颜色处理消息过滤器
				paint.setColorFilter(f);
				c.drawBitmap(mBitmap, 0, 0, paint);
				task.activity.tabImages[j].setBackgroundDrawable(new BitmapDrawable(bmpGrayscale));
			}
		}
		try {
			task.activity.loadTabUrl(this.json.getString("openurl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
