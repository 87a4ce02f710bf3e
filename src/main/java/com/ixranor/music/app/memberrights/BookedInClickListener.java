/*
 * Click listener that asks its MemberBookedIn activity to load the next page of data.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

final class BookedInClickListener implements View.OnClickListener {

	final MemberBookedIn activity;

    BookedInClickListener(MemberBookedIn n) { activity = n; }

	public final void onClick(View arg0) {
		activity.loadNextPage();

	}

}
