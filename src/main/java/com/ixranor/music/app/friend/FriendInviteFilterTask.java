/*
 * Loads FriendInvite's contacts off the main thread, filters them by the owner's search text, and
 * fills the adapter. The contact list is cached on the owner and re-queried only while null or
 * empty; a blank search returns the cached list unchanged. A progress dialog appears only while
 * firstTime is set. The owner's container is shown whenever the result is null or empty.
 */
package com.ixranor.music.app.friend;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.ixranor.a.util.StringUtils;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class FriendInviteFilterTask extends AsyncTask {

	final FriendInvite owner;
	private ProgressDialog progress = null;

	public FriendInviteFilterTask(FriendInvite paramFriendInvite) {
		this.owner = paramFriendInvite;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		ArrayList localArrayList = null;
		if ((this.owner.contacts == null) || (this.owner.contacts.isEmpty()))
			this.owner.contacts = this.owner.queryContacts();
		// A null query result is passed on as null; onPostExecute handles it like an empty match.
		if (this.owner.contacts == null)
			return localArrayList;
		if (StringUtils.isBlank(this.owner.content))
			return this.owner.contacts;
		localArrayList = new ArrayList();
		Iterator localIterator = this.owner.contacts.iterator();
		while (localIterator.hasNext()) {
			FriendInviteItem localFriendInviteItem = (FriendInviteItem) localIterator.next();
			// An item is kept when its phone or its name contains the search text as a
			// case-sensitive substring; for example, "Wang" keeps a contact named "Wang Lei".
			if ((!localFriendInviteItem.getPhone().contains(this.owner.content))
					&& (!localFriendInviteItem.getName().contains(this.owner.content)))
				continue;
			localArrayList.add(localFriendInviteItem);
		}
		return localArrayList;
	}

	protected final void onPostExecute(Object paramObject) {
		ArrayList localArrayList = (ArrayList) paramObject;
		super.onPostExecute(localArrayList);
		// When UiHelper reports the activity gone, the task leaves the dialog and adapter
		// untouched.
		if (UiHelper.isActivityGone(this.owner))
			return;
		FriendInvite.clearFirstTime(owner);
		if ((this.progress != null) && (this.progress.isShowing()))
			DialogUtils.dismiss(this.owner, this.progress);
		if ((localArrayList == null) || (localArrayList.isEmpty())) {
			this.owner.container.setVisibility(View.VISIBLE);
			// An empty result list is handed to the adapter as is; only a null result is replaced
			// by a new empty list.
			this.owner.adapter.setItems(localArrayList == null ? new ArrayList() : localArrayList);
		} else {
			this.owner.container.setVisibility(View.GONE);
			this.owner.adapter.setItems(localArrayList);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		if (this.owner.firstTime)
			this.progress = ProgressDialog.show(this.owner, "请稍候", "正在加载通讯录好友...");
	}
}
