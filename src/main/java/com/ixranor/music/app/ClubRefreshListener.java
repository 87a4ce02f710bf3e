/*
 * Click listener that forwards every click to the activity's refresh method.
 */
package com.ixranor.music.app;

import android.view.View;

final class ClubRefreshListener implements View.OnClickListener
{
	final ClubActivity activity;

	ClubRefreshListener(ClubActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		this.activity.refresh();
	}
}
