package com.ixranor.music.app.me;

import android.view.View;

/**
 * 重试：再次请求邀请记录详情的当前页
 */
final class InviteRecordRetryListener implements View.OnClickListener {
	final MeInviteRecordDetail detail;

	InviteRecordRetryListener(MeInviteRecordDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		detail.loadNextPage();
	}
}
