/*
 * Refresh button handler for the activity records screen; each tap asks the page to load its next
 * page.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class FriendSelfDynamicRefreshListener implements View.OnClickListener {
	
	final FriendSelfDynamic page;
	
	FriendSelfDynamicRefreshListener(FriendSelfDynamic page) {
		this.page = page;
	}
	
	@Override
	public final void onClick(View v) {
		page.loadNextPage();
	}
	
}
