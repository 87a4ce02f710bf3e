package com.ixranor.music.app.activity;

import android.view.View;

final class ReloadListener implements View.OnClickListener {

	final ActivityWardNotice notice;

	ReloadListener(ActivityWardNotice notice) {
		this.notice = notice;
	}

	@Override
	public final void onClick(View view) {
		new NoticeLoadTask(notice).execute("");
	}
}
