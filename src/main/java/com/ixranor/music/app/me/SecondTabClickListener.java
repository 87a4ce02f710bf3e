package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.utils.ui.UiHelper;

/**
 * 第二个标签：金币排行
 */
final class SecondTabClickListener implements View.OnClickListener {
	final MeMoneySortMain main;

	SecondTabClickListener(MeMoneySortMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.resetSelection(main.tabs, main.secondTab, main.preDrawListener);
		main.showTab(MeMoneySortGold.class);
	}
}
