/*
 * Receives a drawable loaded for a URL and sets it as the background of the image view tagged with
 * that URL, or the default background when the drawable is null.
 */
package com.ixranor.music.app.slidingmenu.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.DrawableCallback;

final class SlidingMenuImageCallback implements DrawableCallback {
	final SlidingMenuItemAdapter adapter;
	private final ImageView imageView;

	SlidingMenuImageCallback(SlidingMenuItemAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		// If the view's tag no longer matches url, this returns null and the result is dropped.
		ImageView imageView = (ImageView) this.imageView.findViewWithTag(url);
		if (imageView != null) {
			if (drawable == null) {
				imageView.setBackgroundDrawable(this.adapter.controller.activity.getResources().getDrawable(R.drawable.default_bg));
			} else {
				imageView.setBackgroundDrawable(drawable);
			}
		}
	}
}
