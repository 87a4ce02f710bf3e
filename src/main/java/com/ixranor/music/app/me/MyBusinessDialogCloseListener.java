/*
 * Click listener that finishes the MyBusinessDialog it was built with, whichever view was clicked.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class MyBusinessDialogCloseListener implements View.OnClickListener
{
	final MyBusinessDialog dialog;
	MyBusinessDialogCloseListener( MyBusinessDialog dialog)
	{
		this.dialog = dialog;		
	}
	@Override
	public final void onClick(View v)
	{
		dialog.finish();
	}
}
