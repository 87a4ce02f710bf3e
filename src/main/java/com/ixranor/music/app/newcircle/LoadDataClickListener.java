/*
 * Retry click listener that asks CircleAddTopic to load the next page of its circle list.
 */
package com.ixranor.music.app.newcircle;

import android.view.View;

final class LoadDataClickListener implements View.OnClickListener {

    final CircleAddTopic activity;

    LoadDataClickListener(CircleAddTopic n) { activity = n; }

	public final void onClick(View paramView) {
		   activity.loadNextPage();

	}

}
