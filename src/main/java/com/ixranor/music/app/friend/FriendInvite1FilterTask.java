/*
 * Loads FriendInvite1's contacts off the main thread, filters them by the owner's search text, and
 * puts the result into the adapter. The contact list is cached on the owner and queried only while
 * it is null or empty; a blank search returns that cached list itself. A progress dialog is shown
 * only while the owner's firstTime flag is set. The owner's container is made visible when the
 * result is empty.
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

final class FriendInvite1FilterTask extends AsyncTask {

	final FriendInvite1 owner;
	private ProgressDialog progress = null;

	public FriendInvite1FilterTask(FriendInvite1 paramFriendInvite) {
		this.owner = paramFriendInvite;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		ArrayList localArrayList = null;
		if ((this.owner.contacts == null) || (this.owner.contacts.isEmpty()))
			this.owner.contacts = this.owner.queryContacts();
		// If the query gives null, the null result flows to onPostExecute, which treats it like an
		// empty match.
		if (this.owner.contacts == null)
			return localArrayList;
		if (StringUtils.isBlank(this.owner.content))
			return this.owner.contacts;
		localArrayList = new ArrayList();
		Iterator localIterator = this.owner.contacts.iterator();
		while (localIterator.hasNext()) {
			InviteEntry localInviteEntry = (InviteEntry) localIterator.next();
			// An entry is kept when its name or its id contains the search text as a
			// case-sensitive substring; for example, text "138" keeps id "13800000000".
			if ((!localInviteEntry.getUserName().contains(this.owner.content))
					&& (!localInviteEntry.getUserId().contains(this.owner.content)))
				continue;
			localArrayList.add(localInviteEntry);
		}
		return localArrayList;
	}

	protected final void onPostExecute(Object paramObject) {
		ArrayList localArrayList = (ArrayList) paramObject;
		super.onPostExecute(localArrayList);
		// When UiHelper reports the activity gone, nothing is touched, including the dialog and
		// the adapter.
		if (UiHelper.isActivityGone(this.owner))
			return;
		FriendInvite1.clearFirstTime(owner);
		if ((this.progress != null) && (this.progress.isShowing()))
			DialogUtils.dismiss(this.owner, this.progress);
		// Null and empty results both make the container visible and hand the adapter a new empty
		// list.
		if ((localArrayList == null) || (localArrayList.isEmpty())) {
			this.owner.container.setVisibility(View.VISIBLE);
			this.owner.adapter.setItems(new ArrayList());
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
