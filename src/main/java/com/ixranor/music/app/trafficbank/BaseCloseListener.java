/*
 * Click handler that finishes the BaseActivity it holds; BaseActivity attaches it to its back
 * button.
 */
package com.ixranor.music.app.trafficbank;

import android.view.View;

final class BaseCloseListener implements View.OnClickListener {

	final BaseActivity activity;

	BaseCloseListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
