/*
 * Keeps an invite row's icon, name, creation date and detail views, which createView fills. The
 * adapter is passed to the ViewHolder superclass and also kept here as adapter3.
 */
package com.ixranor.music.app.me;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ViewHolder;

final class InviteRecordViewHolder extends ViewHolder {
	ImageView icon;

	TextView nickName;
	TextView createDate;
	TextView detailButton;

	final InviteRecordAdapter adapter3;

	InviteRecordViewHolder(
			InviteRecordAdapter paramInviteRecordAdapter) {
		super(paramInviteRecordAdapter);
		adapter3 = paramInviteRecordAdapter;
	}
}
