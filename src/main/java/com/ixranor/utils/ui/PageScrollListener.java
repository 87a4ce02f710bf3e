package com.ixranor.utils.ui;

/**
 * 旧版页面(newcircle)的分页滚动监听：index 为下一页的起始位置，滚动到底时由 loadingNextPageTask 加载下一页
 */
public abstract class PageScrollListener extends LoadMoreScrollListener {

	public int index = 0;

	public abstract void loadingNextPageTask();

	@Override
	public void onLoadMore() {
		index = loadedCount;
		loadingNextPageTask();
	}
}
