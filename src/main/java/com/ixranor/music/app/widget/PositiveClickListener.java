/*
 * Forwards positive-button clicks to the builder's positiveListener with the dialog and -1,
 * DialogInterface.BUTTON_POSITIVE; it does not dismiss.
 */
package com.ixranor.music.app.widget;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	final MessageDialogBuilder builder;
	private final ThemedDialog dialog;
	
	PositiveClickListener(final MessageDialogBuilder b, final ThemedDialog d) {
		super();
		builder = b;
		dialog = d;
	}
	
	@Override
    public final void onClick(final View v) {
		builder.positiveListener.onClick(dialog, -1);
    }
	
}
