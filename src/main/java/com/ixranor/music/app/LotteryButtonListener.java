/*
 * Click handler that asks MemberLottery to load its next page; the clicked view is ignored.
 */
package com.ixranor.music.app;

import android.view.View;

final class LotteryButtonListener implements android.view.View.OnClickListener {
	final MemberLottery lottery;

	LotteryButtonListener(MemberLottery memberlottery) {
		lottery = memberlottery;
	}

	@Override
	public final void onClick(View arg0) {
		lottery.loadNextPage();
	}
}
