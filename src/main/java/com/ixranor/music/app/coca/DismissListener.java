/*
 * Dialog button handler that only dismisses the dialog; CocaActivity.showDialog uses it for the
 * optional negative button.
 */
package com.ixranor.music.app.coca;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissListener implements OnClickListener {

	final CocaActivity activity;
	DismissListener(CocaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
