/*
 * Runs on the handler's thread when AdsLoader posts message 1. It rebuilds the scroller's pages
 * with one ImageView per ad, using the cached bitmap or a placeholder, and sizes the dot indicator
 * when page control is on. It then shows the banner, sets the click listener, and forces banner
 * and scroller to the configured height at full width. Auto scrolling starts when there is more
 * than one ad and an interval is set. Returning false lets the Handler's own handleMessage run as
 * well.
 */
package com.ixranor.component.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixranor.cache.BitmapCache;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class AdsHandler implements Handler.Callback {

	final AdsLayout layout;

	private final int height;

	AdsHandler(AdsLayout adsLayout, int height) {
		this.layout = adsLayout;
		this.height = height;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			if (layout.adList != null) {
				int size = layout.adList.size();
				ImageView imageView = null;
				// Clearing first keeps repeated loads from stacking pages.
				layout.imageScroll.removeAllViews();
				for (int i = 0; i < size; i++) {
					imageView = new ImageView(layout.getContext());
					JsonMap map = (JsonMap) layout.adList.get(i);
					// The key is the local path that AdsLoader set, the url's MD5 when it was
					// blank. A bitmap the cache has lost shows the placeholder.
					Bitmap bitmap = BitmapCache.getInstance().getBitmap(map.getLocalPath());
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setBackgroundColor(layout.getResources().getColor(R.color.top_image_background_color));
						imageView.setImageResource(R.drawable.default_pic);
					}
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					layout.imageScroll.addView(imageView);
				}
				if (layout.showPageControl) {
					layout.pageControl.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.pageControl.getLayoutParams();
					// The indicator strip is fixed at 20 pixels tall.
					params.height = 20;
					layout.pageControl.setLayoutParams(params);
					layout.pageControl.setPageCount(layout.imageScroll.getChildCount());
					layout.pageControl.selectPage(0);
					// From here on, the scroller tells the indicator about each page change.
					layout.imageScroll.setPageSelectionListener(layout.pageControl);
				}
			}
			// The banner becomes visible even when adList is null, with whatever pages it already
			// has.
			layout.setVisibility(View.VISIBLE);
			if (layout.showPageControl) {
				layout.pageControl.setVisibility(View.VISIBLE);
			} else {
				layout.pageControl.setVisibility(View.GONE);
			}
			layout.imageScroll.setOnImageClickListener(new AdClickListener(layout, (byte) 0));
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			layoutParams.height = height;
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams = layout.imageScroll.getLayoutParams();
			layoutParams.height = height;
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			// startPosition holds the interval in milliseconds from flipperTime. adCount is
			// updated only on a successful load, so a failed load keeps the earlier count.
			if (layout.adCount > 1 && layout.startPosition > 0) {
				layout.imageScroll.startAutoScroll(layout.startPosition);
			}
		}
		return false;
	}
}
