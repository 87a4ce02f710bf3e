/*
 * Click listener holding a MeSystemMsg activity; its onClick takes no action on the clicked view.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class MeSystemMsgCloseListener implements View.OnClickListener
{
	final MeSystemMsg activity;
	MeSystemMsgCloseListener(MeSystemMsg activity)
	{
		this.activity = activity;		
	}
	@Override
	public final void onClick(View v)
	{
		
	}
}
