/*
 * Passes each click straight to RankList.handleClick and keeps no state besides that list.
 */
package com.ixranor.music.app;

import android.view.View;

final class RankListClickListener implements View.OnClickListener {
	final RankList list;

	RankListClickListener(RankList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		list.handleClick();
	}

}
