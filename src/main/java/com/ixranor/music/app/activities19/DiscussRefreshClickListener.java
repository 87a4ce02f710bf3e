/*
 * Reloads the discussion's messages whenever the bound view is clicked.
 */
package com.ixranor.music.app.activities19;

import android.view.View;

final class DiscussRefreshClickListener implements View.OnClickListener{

	final Active19Discuss discuss;
	
	DiscussRefreshClickListener(final Active19Discuss discuss){
		this.discuss = discuss;
	}

	@Override
	public final void onClick(final View paramView) {
		discuss.loadMessages();
	}
}
