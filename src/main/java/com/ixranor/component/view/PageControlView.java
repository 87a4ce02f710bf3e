/*
 * Row of dot images that marks the current page. setPageCount stores the number of pages, and
 * selectPage rebuilds the whole row with the dot at the given index selected. The scroller calls
 * onPageSelected, which redraws the row on every page change.
 */
package com.ixranor.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.music.R;

/**
 * 顶部图片页码控制区
 */
public class PageControlView extends LinearLayout implements PageSelectionListener {

	private int pageCount;

	private Context context;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public final void setPageCount(int count) {
		this.pageCount = count;
	}

	private ImageView createDot(int drawableId) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(drawableId);
		LayoutParams params = new LayoutParams(1, 0);
		imageView.setLayoutParams(params);
		// Each dot wraps its drawable, with 8 pixels of margin on each side.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = 8;
		params.rightMargin = 8;
		imageView.setLayoutParams(params);
		return imageView;
	}

	public final void selectPage(int page) {
		removeAllViews();
		// A page outside 0 to pageCount - 1 leaves every dot unselected; a count of zero leaves
		// the row empty.
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = (i == page) ? createDot(R.drawable.dot_select) : createDot(R.drawable.dot);
			addView(dot);
		}
	}

	@Override
	public final void onPageSelected(int page) {
		selectPage(page);
	}
}
