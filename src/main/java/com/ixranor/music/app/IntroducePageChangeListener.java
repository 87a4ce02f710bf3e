/*
 * Page change listener for the introduction pager. All three callbacks are empty, so scrolling and
 * page selection trigger no extra work.
 */
package com.ixranor.music.app;

import android.support.v4.view.ViewPager;

/**
 * 手动触发的事件
 *
 */
final class IntroducePageChangeListener implements ViewPager.OnPageChangeListener {
	final IntroduceActivity activity;

	IntroducePageChangeListener(IntroduceActivity at) {
		activity = at;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected(int paramInt) {

	}
}
