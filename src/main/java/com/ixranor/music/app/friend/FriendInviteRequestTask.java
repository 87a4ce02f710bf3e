/*
 * Sends the invite request to the share API off the main thread, then starts the SMS step. With a
 * null or blank phone argument, it joins the owner's selected contacts, spaces removed, into one
 * comma-separated string; otherwise it sends only that phone. On a 200 response with data, it
 * shows the server message when status is false and code is -1. It then starts FriendInviteSmsTask
 * for a null phone, or FriendInviteSingleTask otherwise.
 */
package com.ixranor.music.app.friend;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

import java.util.Iterator;

final class FriendInviteRequestTask extends AsyncTask {

	final FriendInvite owner;
	private ProgressDialog progress = null;
	private String phone;

	FriendInviteRequestTask(FriendInvite paramFriendInvite) {
		this.owner = paramFriendInvite;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		// The first argument is the target phone, and it decides the path both here and in
		// onPostExecute.
		this.phone = ((String) paramArrayOfObject[0]);
		ApiResult localApiResult = null;

		if (StringUtils.isBlank(this.phone)) {
			// 构建一个好友号码列表（以逗号分隔）
			StringBuffer localStringBuffer = new StringBuffer();
			Iterator localIterator = this.owner.selectedContacts.iterator();
			while (localIterator.hasNext()) {
				// For example, "138 0000 1111" and "139 1234 5678" become
				// "13800001111,13912345678," with a trailing comma.
				String str = ((String) localIterator.next()).replace(" ", "");
				localStringBuffer.append(str + ",");
			}
			String str = ApiUrls.shareUrl("101", localStringBuffer.toString(), this.owner.title,
					this.owner.sharePlatformContent, "shortMessage");
			if (!"".equals(localStringBuffer))
				localApiResult = MusicApi.fetchParsed(str);
		} else {
			String str = ApiUrls.shareUrl("101", this.phone, this.owner.title, this.owner.sharePlatformContent,
					"shortMessage");
			localApiResult = MusicApi.fetchParsed(str);
		}
		return localApiResult;
	}

	protected final void onPostExecute(Object paramObject) {
		ApiResult apiResult = (ApiResult) paramObject;
		super.onPostExecute(apiResult);
		if (UiHelper.isActivityGone(this.owner))
			return;
		if ((this.progress != null) && (this.progress.isShowing()))
			DialogUtils.dismiss(this.owner, this.progress);
		// No SMS task is started unless the result, its data and a 200 code are all present.
		if ((apiResult != null) && (apiResult.getData() != null) && (apiResult.getCode() == 200)) {
			JsonMap map = apiResult.getData();
			boolean bool = map.getBoolean("status");
			int i = map.getInt("code");
			// The server message is only shown as a toast; the SMS step below still runs in this
			// case.
			if (!bool && i == -1) {
				String msg = map.getString("msg");
				Toast.makeText(owner, msg, Toast.LENGTH_LONG).show();
			}
			// Only a null phone, as left by the one-argument confirm listener, selects the batch
			// task; any non-null phone goes to the single-send task.
			if (StringUtils.isBlank(this.phone) && (this.phone == null))
				new FriendInviteSmsTask(this.owner).execute(new String[] { "" });
			else
				new FriendInviteSingleTask(this.owner, this.phone).execute(new String[] { "" });
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown before the request starts and is dismissed in onPostExecute once the
		// activity is still present.
		this.progress = ProgressDialog.show(this.owner, "请稍候", "正在发送邀请...");
		this.progress.setOnCancelListener(new FriendInviteRequestCancelListener(this));
	}
}
