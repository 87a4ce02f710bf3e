/*
 * Dialog button handler for PersonalCenter that only dismisses the dialog, whichever button index
 * it receives.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

final class PersonalCenterDismissListener implements DialogInterface.OnClickListener
{
	final PersonalCenter center;
	PersonalCenterDismissListener(PersonalCenter center)
	{
		this.center = center;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
