package com.ixranor.adcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixranor.component.view.ImageScrollView;

import java.util.List;

/**
 * 图片横幅：把一组图片放进 ImageScrollView，每张一页，高度由 setImageHeight 指定
 */
public class ScrollImage extends ImageScrollView {

	/** 横幅高度(像素)，0 时按布局测量 */
	private int imageHeight = 0;

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageHeight(int height) {
		this.imageHeight = height;
		requestLayout();
	}

	/**
	 * 以图片(Bitmap)列表替换横幅的各页
	 */
	public void setImages(List images) {
		removeAllViews();
		for (Object image : images) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageBitmap((Bitmap) image);
			addView(view);
		}
	}

	/**
	 * 当前显示的是第几张图片，从 1 开始
	 */
	public int getState() {
		return getCurrentIndex() + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageHeight > 0) {
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(imageHeight, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
