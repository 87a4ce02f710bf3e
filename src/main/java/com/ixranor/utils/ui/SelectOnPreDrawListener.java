/*
 * While registered, marks its view as selected before each draw pass and returns true so the pass
 * goes ahead.
 */
package com.ixranor.utils.ui;

import android.view.View;
import android.view.ViewTreeObserver;

final class SelectOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	private final View view;

	SelectOnPreDrawListener(View view) {
		this.view = view;
	}

	@Override
	public final boolean onPreDraw() {
		view.setSelected(true);
		return true;
	}

}
