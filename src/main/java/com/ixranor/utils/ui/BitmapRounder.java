/*
 * Returns a new square ARGB_8888 bitmap holding a circular crop of the source, with transparent
 * corners. It takes a square from the source and paints an anti-aliased rounded rectangle whose
 * corner radius is half the side, which makes a circle. It then draws the source through that
 * circle as a mask.
 */
package com.ixranor.utils.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class BitmapRounder {

	public static Bitmap cropToCircle(Bitmap sourceBitmap) {
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		
		float roundPixelSize;
		float left;
		float top = 0;
		float right;
		float bottom;
		
		// Portrait or square input keeps the top square (0,0)-(w,w). Landscape input keeps a
		// horizontally centred square as tall as the bitmap.
		if (width <= height) {
			roundPixelSize = width / 2;
			top = 0;
			bottom = width;
			height = width;
			left = 0;
			right = width;
		} else {
			roundPixelSize = height / 2;
			// For 200x100 the radius is 50, left is 50 and right is 150, so the 100x100 middle is
			// copied.
			left = (width - height) / 2;
			top = 0;
			right = width - left;
			bottom = height;
			width = height;
		}
		
		Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tempBitmap);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect sourceBounds = new Rect((int) left, (int) top, (int) right, (int) bottom);
		// The target is a square of side bottom, which matches the output's width and height in
		// both branches.
		final Rect targetBounds = new Rect(0, 0, (int) bottom, (int) bottom);
		final RectF rectF = new RectF(targetBounds);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPixelSize, roundPixelSize, paint);
		
		// With SRC_IN, the bitmap shows only where the circle was drawn, so only the mask colour's
		// alpha matters and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sourceBitmap, sourceBounds, targetBounds, paint);
		
		return tempBitmap;
	}

}
