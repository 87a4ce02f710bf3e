package com.ixranor.music.app.me;

import android.os.AsyncTask;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 加载一页邀请记录：我邀请的好友(MeInviteRecord)，或某个被邀请好友的记录(MeInviteRecordDetail)
 */
final class InviteRecordLoadTask extends AsyncTask<Object, Object, Object> {
	private final ScrollLoadDataActivity activity;
	private final InviteRecordAdapter adapter;
	private final LoadingView loader;
	/** 被邀请好友的用户id；为null时加载我邀请的好友 */
	private final String inviteeId;

	InviteRecordLoadTask(MeInviteRecord record) {
		this.activity = record;
		this.adapter = record.adapter;
		this.loader = record.progressDialog;
		this.inviteeId = null;
	}

	InviteRecordLoadTask(MeInviteRecordDetail detail) {
		this.activity = detail;
		this.adapter = detail.recordAdapter;
		this.loader = detail.loader;
		this.inviteeId = detail.friendUserId;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String url = inviteeId == null ? ApiUrls.invitedFriendsUrl(activity.offset, activity.pageSize)
				: ApiUrls.invitedFriendInfoUrl(inviteeId, activity.offset, activity.pageSize);
		return MusicApi.getSongList(url);
	}

	@Override
	protected final void onPostExecute(Object object) {
		SongListResult result = (SongListResult) object;
		super.onPostExecute(result);
		UiHelper.showSearchResult(activity, result, adapter, loader);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		loader.showLoading();
	}
}
