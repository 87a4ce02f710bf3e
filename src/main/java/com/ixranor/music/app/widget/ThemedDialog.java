/*
 * Dialog built with the MusicDialog style resource for the given context.
 */
package com.ixranor.music.app.widget;

import android.app.Dialog;
import android.content.Context;

import com.ixranor.music.R;

public final class ThemedDialog extends Dialog {

	public ThemedDialog(final Context ctx) {
		super(ctx, R.style.MusicDialog);
	}
	
}
