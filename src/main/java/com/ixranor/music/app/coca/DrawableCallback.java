/*
 * Image-load listener that puts the loaded drawable, or the default thumbnail when loading gave
 * null, into the row's ImageView.
 */
package com.ixranor.music.app.coca;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixranor.music.R;

final class DrawableCallback implements com.ixranor.music.app.schoolarea.DrawableCallback {

	final CocaActivity activity;
	private final ImageView imageView;

	DrawableCallback(CocaActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void onDrawableLoaded(Drawable d, String url) {
		// With no ImageView the result is dropped; a null drawable is replaced by the default
		// thumbnail.
		if( imageView != null ) {
			if (d == null)
				d = activity.getResources().getDrawable(R.drawable.default_app_thumb);

			imageView.setImageDrawable(d);
		}
	}
}
