/*
 * Shows a loaded drawable in one ImageView for PackageDownload and falls back to the app logo when
 * loading produced null; a null view makes the callback do nothing.
 */
package com.ixranor.music.app.schoolarea;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixranor.music.R;

final class ImageViewCallback implements DrawableCallback {

    final PackageDownload download;

    private final ImageView view;

    ImageViewCallback(PackageDownload download, ImageView view) {
        this.download = download;
        this.view = view;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        if (view != null) {
            if (drawable == null) {
                drawable = download.getResources().getDrawable(R.drawable.logo);
            }

            view.setImageDrawable(drawable);
        }
    }
}
