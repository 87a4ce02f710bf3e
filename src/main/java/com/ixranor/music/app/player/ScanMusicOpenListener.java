/*
 * Click handler on the list screen that opens ScanMusicActivity for a result with request code 1.
 */
package com.ixranor.music.app.player;

import android.content.Intent;
import android.view.View;

final class ScanMusicOpenListener implements View.OnClickListener {
	final ListMainActivity activity;
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ScanMusicActivity.class);
		activity.startActivityForResult(intent, 1);
	}

	ScanMusicOpenListener(ListMainActivity activity) {
		this.activity = activity;
	}
}
