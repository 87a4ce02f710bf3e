package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.utils.ui.UiHelper;

/**
 * 第一个标签：财富排行
 */
final class FirstTabClickListener implements View.OnClickListener {
	final MeMoneySortMain main;

	FirstTabClickListener(MeMoneySortMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.resetSelection(main.tabs, main.firstTab, main.preDrawListener);
		main.showTab(MeMoneySort.class);
	}
}
