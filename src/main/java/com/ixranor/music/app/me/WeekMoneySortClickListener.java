/*
 * Each click reloads the weekly ranking by calling MeWeekMoneySort.loadData, whichever view was
 * clicked.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class WeekMoneySortClickListener implements View.OnClickListener
{
	final MeWeekMoneySort sort;
	WeekMoneySortClickListener(MeWeekMoneySort sort)
	{
		this.sort = sort;
	}
	@Override
	public final void onClick(View v)
	{
		sort.loadData();
	}
}
