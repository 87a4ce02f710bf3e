package com.ixranor.music.app.activities19;

import android.widget.AbsListView;

/**
 * 滚动到列表底部时加载下一页讨论
 */
final class MessageScrollListener implements AbsListView.OnScrollListener {

	final Active19Discuss discuss;

	MessageScrollListener(Active19Discuss discuss) {
		this.discuss = discuss;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !discuss.loading && !discuss.noMore
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			discuss.page++;
			discuss.loadMessages();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
