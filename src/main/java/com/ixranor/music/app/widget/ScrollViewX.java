/*
 * ScrollView with a load-more flag. loadMore sets loading only when the view is scrolled exactly
 * to the bottom, and the page calls loadFinished after adding content. initView attaches a
 * ScrollTouchListener and creates a ScrollCheckRunnable, both given this view.
 */
package com.ixranor.music.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {
	int unusedOffset;
	OnScrollStopListener scrollListener;
	Runnable scrollCheckRunnable;
	private boolean loading = false;
 
	public ScrollViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollViewX(Context context) {
		super(context);
		initView();
	}
	
	public ScrollViewX(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		initView();
	}

	private void initView() {
		scrollCheckRunnable = new ScrollCheckRunnable(this);
		this.setOnTouchListener(new ScrollTouchListener(this));
	}

	public final void setScrollListener(OnScrollStopListener onScrollStopListener) {
		this.scrollListener = onScrollStopListener;
	}

	/**
	 * 正在加载更多内容时为true
	 */
	public final boolean isLoading() {
		return loading;
	}

	/**
	 * 滚动停在底部时开始加载更多，内容加入后由页面调用loadFinished
	 */
	public final void loadMore() {
		// Away from the bottom, this sets loading to false, clearing any earlier flag.
		loading = isAtBottom();
	}

	public final void loadFinished() {
		loading = false;
	}

	public final boolean isAtTop() {
		// Overscroll can push scrollY below 0, so anything at or below 0 counts as top.
		return getScrollY() <= 0;
	}

	public final boolean isAtBottom() {
		// With no child, getChildAt(-1) returns null and the next line throws.
		View view = getChildAt(getChildCount() - 1);
		int i = view.getBottom() + getPaddingBottom();
		int j = getScrollY();
		int k = getHeight();
		boolean flag = false;
		// Requires exact equality. For a child bottom of 1200, padding 0 and height 800, only
		// scrollY 400 counts as the bottom.
		if (i == k + j) {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			OnScrollStopListener onScrollStopListener = scrollListener;
		}
	}
}
