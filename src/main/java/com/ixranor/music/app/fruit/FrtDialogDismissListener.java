/*
 * Click listener that just finishes the FrtDialog it was built with.
 */
package com.ixranor.music.app.fruit;

import android.view.View;

final class FrtDialogDismissListener implements View.OnClickListener {

	final FrtDialog dialog;

	FrtDialogDismissListener(FrtDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.finish();
	}
}
