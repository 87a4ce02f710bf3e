/*
 * Dialog subclass whose protected no-argument constructor passes null as its context.
 */
package com.ixranor.music.app.widget;

import android.app.Dialog;

public final class PlaceholderDialog extends Dialog {

	protected PlaceholderDialog() {
		super(null);
	}

}
