/*
 * Scroll listener for the activity records list that calls the page's loadNextPage whenever the
 * base listener reports onLoadMore.
 */
package com.ixranor.music.app.friend;

import com.ixranor.utils.ui.LoadMoreScrollListener;

final class FriendSelfDynamicRefresher extends LoadMoreScrollListener {
	
	final FriendSelfDynamic page;
	
	FriendSelfDynamicRefresher(FriendSelfDynamic page) {
		this.page = page;
	}
	
	@Override
	public final void onLoadMore() {
		page.loadNextPage();
	}
	
}
