package com.ixranor.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页容器：每个子视图占满一页，scrollToPage 翻到指定页并通知选中监听
 */
public class ScrollLayout extends ViewGroup {

	private int currentPage = 0;

	private OnItemSelectedListener itemSelectedListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 翻到第 page 页（超出范围时取最近的一页）
	 */
	public void scrollToPage(int page) {
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(currentPage * getWidth(), 0);
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(currentPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		scrollTo(currentPage * width, 0);
	}
}
