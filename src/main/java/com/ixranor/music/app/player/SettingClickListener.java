/*
 * Handles the settings screen's logout button by finishing the activity. A resultCode of -1 means
 * no result is set; any other value is passed to setResult first.
 */
package com.ixranor.music.app.player;

import android.view.View;

import com.ixranor.music.R;

final class SettingClickListener implements View.OnClickListener {
	final SettingActivity activity;
	public final void onClick(View view) {
		if (view.getId() == R.id.logout_btn) {
			if (activity.resultCode != -1) {
				activity.setResult(activity.resultCode);
			}
			activity.finish();
		}
	}

	SettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}
}
