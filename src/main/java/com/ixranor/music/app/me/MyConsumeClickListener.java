/*
 * Each click asks MyConsume for its next page through loadNextPage, whichever view was clicked.
 */
package com.ixranor.music.app.me;

import android.view.View;

/**
 * 消费记录页面点击更多的侦听器
 */
final class MyConsumeClickListener implements View.OnClickListener
{
	final MyConsume consume;
	MyConsumeClickListener(MyConsume consume)
	{
		this.consume = consume;		
	}
	@Override
	public final void onClick(View v)
	{
		consume.loadNextPage();
	}
}
