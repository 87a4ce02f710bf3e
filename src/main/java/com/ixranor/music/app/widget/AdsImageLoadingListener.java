/*
 * Listens to image loads for an AdsView. A loaded bitmap is rescaled vertically to the AdsView's
 * current height, with its width kept, and is set on the target ImageView. A failed load asks the
 * shared image loader to show the same URI again with a fresh listener, as long as the AdsView's
 * unusedIndex is below its unusedCount. Cancel and start events do nothing.
 */
package com.ixranor.music.app.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.ixranor.utils.ui.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class AdsImageLoadingListener implements ImageLoadingListener {
	
	final AdsView ads;
	
	@Override
    public final void onLoadingCancelled(final String imageUri, final View view) {
    }

	@Override
    public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        if (loadedImage != null) {
            final int h = loadedImage.getHeight();
            // A bitmap that is already as tall as the view is left as the loader set it.
            if (h == ads.getHeight()) {
                return;
            }
            final int w = loadedImage.getWidth();
            if (w > 0 && h > 0) {
            	final int fixedHeight = ads.getHeight();
            	final Matrix matrix = new Matrix();
                // The x factor is always 1 and the y factor stretches the height to the view's
                // height: a 300x100 bitmap in a view 50 pixels high becomes 300x50.
                matrix.postScale((float)w / w, (float)fixedHeight / h);
                final Bitmap fixedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, w, h, matrix, true);
                final ImageView imageView = (ImageView)view;
                imageView.setImageBitmap(fixedBitmap);
            }
        }
    }

	@Override
    public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        if (ads.unusedIndex < ads.unusedCount) {
        	ImageLoaderHelper.getImageLoader(ads.getContext()).displayImage(imageUri, (ImageView)view, ImageLoaderHelper.defaultOptions(), new AdsImageLoadingListener(ads));
            // Each retry advances unusedIndex, so repeated failures end once it reaches
            // unusedCount.
            ++ads.unusedIndex;
        }
    }
	
	@Override
    public final void onLoadingStarted(final String imageUri, final View view) {
    }
	
	private AdsImageLoadingListener(final AdsView v) {
		super();
		ads = v;
	}
	
	AdsImageLoadingListener(final AdsView v, final byte marker) {
		this(v);
	}
	
}
