/*
 * Receives an asynchronously loaded avatar and sets it as the background of the ImageView under
 * center.avatar whose tag equals the image URL. A null result falls back to avatar_default; any
 * other result must be a BitmapDrawable and is cropped to a circle first.
 */
package com.ixranor.music.app.me;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixranor.music.R;
import com.ixranor.music.app.schoolarea.DrawableCallback;
import com.ixranor.utils.ui.BitmapRounder;

/**
 * 头像图片异步加载回调类
 */
final class PersonalCenterImageCallback implements DrawableCallback
{
	final PersonalCenter center;
	PersonalCenterImageCallback(PersonalCenter center)
	{
		this.center = center;
	}
	
	@Override
	public final void onDrawableLoaded(Drawable result, String url)
	{
		// Looking the view up by its URL tag drops a result whose view no longer carries that URL,
		// so a late image does not land on the wrong view.
		ImageView findViewWithTag = (ImageView) center.avatar.findViewWithTag(url);
		if(findViewWithTag != null)
		{
			if(result == null)
			{
				Drawable defaultDrawable = center.getResources().getDrawable(R.drawable.avatar_default);
				findViewWithTag.setBackgroundDrawable(defaultDrawable);
			} else
			{
				//裁剪图片
				Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
				Bitmap roundBitmap = BitmapRounder.cropToCircle(bitmap);
				Drawable drawable = new BitmapDrawable(roundBitmap);
				findViewWithTag.setBackgroundDrawable(drawable);
			}
		}
	}
}
