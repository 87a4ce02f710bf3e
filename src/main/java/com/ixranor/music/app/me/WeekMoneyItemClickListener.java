/*
 * Click listener built for each ranking row with its MeWeekMoneySort and row JsonMap; its onClick
 * takes no action.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

/**
 * 排名列表每一项的点击侦听器
 */
final class WeekMoneyItemClickListener implements View.OnClickListener
{
	final MeWeekMoneySort sort;
	JsonMap msg = null;
	public WeekMoneyItemClickListener(MeWeekMoneySort sort, JsonMap msg)
	{
		this.sort = sort;
		this.msg = msg;
	}
	@Override
	public final void onClick(View v)
	{
		
	}
}
