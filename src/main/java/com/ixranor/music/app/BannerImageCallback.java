package com.ixranor.music.app;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixranor.music.app.schoolarea.DrawableCallback;

final class BannerImageCallback implements DrawableCallback {

	private final ImageView mView;
	private final int       index;

	BannerImageCallback(BannerLoadTask task, ImageView view, int index) {
		this.task = task;
		this.mView = view;
		this.index = index;
	}
	final BannerLoadTask task;
	@Override
	public void onDrawableLoaded(Drawable d, String imageUrl) {
		ImageView iv = (ImageView) mView.findViewWithTag(imageUrl);
		if (iv != null) {
			if (d != null) {
				iv.setBackgroundDrawable(d);
				if (this.index == this.task.activity.selectedIndex) {
					iv.getBackground().setColorFilter(new ColorMatrixColorFilter(task.activity.colorMatrix));
					iv.setBackgroundDrawable(iv.getBackground());

				}
			} else {

				iv.setBackgroundDrawable(task.activity.getResources().getDrawable(R.drawable.head_default));


			}
		}
	}
}
