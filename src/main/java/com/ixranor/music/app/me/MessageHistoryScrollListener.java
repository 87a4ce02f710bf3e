package com.ixranor.music.app.me;

import android.widget.AbsListView;

/**
 * 滚动到列表末尾且还有更多记录时加载下一页聊天记录
 */
final class MessageHistoryScrollListener implements AbsListView.OnScrollListener {
	final MeMessageHistory history;

	MessageHistoryScrollListener(MeMessageHistory history) {
		this.history = history;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && history.hasMore && history.loadState == 0
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			history.loadHistory();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
