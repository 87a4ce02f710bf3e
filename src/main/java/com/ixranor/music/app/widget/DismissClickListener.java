/*
 * Click listener for the negative button of MessageDialogBuilder's dialog; a click dismisses the
 * dialog it was given.
 */
package com.ixranor.music.app.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final MessageDialogBuilder builder;
	private final ThemedDialog dialog;
	
	DismissClickListener(final MessageDialogBuilder b, final ThemedDialog d) {
		super();
		builder = b;
		dialog = d;
	}
	
	@Override
    public final void onClick(final View v) {
		dialog.dismiss();
    }
	
}
