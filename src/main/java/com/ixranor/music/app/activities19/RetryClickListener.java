package com.ixranor.music.app.activities19;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final Active19Home home;

	RetryClickListener(Active19Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View view) {
		new HomeLoadTask(home, true).execute("");
	}
}
