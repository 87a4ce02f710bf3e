/*
 * Supplies one page per entry of guideImages. Each page is a plain view with that image as its
 * background, except the last, which reuses the activity's guidePage view with the last image set
 * on it. Each created page is also stored in activity.guideView, so that field holds the page this
 * adapter instantiated most recently.
 */
package com.ixranor.music.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义适配器：设置image
 *
 */
final class IntroducePagerAdapter extends PagerAdapter {
	final IntroduceActivity activity;

	IntroducePagerAdapter(IntroduceActivity act) {
		activity = act;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object paramObject) {
		container.removeView((View) paramObject);
	}

	@Override
	public final int getCount() {
		return activity.guideImages.length;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		activity.guideView = new View(activity.context);
		// With three images, position 2 gets guidePage and positions 0 and 1 get fresh views.
		if (position == activity.guideImages.length - 1) {
			activity.guidePage.setBackgroundResource(activity.guideImages[position]);
			activity.guideView = activity.guidePage;
		} else {
			activity.guideView.setBackgroundResource(activity.guideImages[position]);
		}
		((ViewPager) container).addView(activity.guideView, 0);
		return activity.guideView;
	}

	@Override
	public final boolean isViewFromObject(View paramView, Object paramObject) {
		// Pages are matched by identity, which works because instantiateItem returns the very view
		// it added to the container.
		return paramView == (View) paramObject;
	}
}
