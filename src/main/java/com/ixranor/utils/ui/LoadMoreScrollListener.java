package com.ixranor.utils.ui;

import android.widget.AbsListView;

public abstract class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	public int loadedCount = 0;
	public int pageSize = 10;
	protected boolean loading = false;

	public LoadMoreScrollListener() {
		super();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Fires only on a scroll-state change at the last item, and only if the previous page was
	 * full. With pageSize 10, a count of 10 triggers, but 15 never does.
	 */
	public void onScrollStateChanged(AbsListView view, int newState) {
		if (!loading && view.getLastVisiblePosition() > view.getCount() - 2) {
			if (view.getCount() >= loadedCount + pageSize) {
				loadedCount += pageSize;
				onLoadMore();
			}
		}
	}

	/**
	 * Called when the list is scrolled near its end and the next page should be loaded.
	 */
	public abstract void onLoadMore();

}
