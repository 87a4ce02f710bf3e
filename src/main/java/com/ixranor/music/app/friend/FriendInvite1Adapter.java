/*
 * Binds each row of FriendInvite1's contact list. It reuses a passed-in row and its cached holder,
 * shows the entry's name and id with the owner's current search text run through highlightKeyword,
 * and paints the check icon from the entry's selected flag. One InviteToggleListener per bind is
 * attached to the icon, the name and the whole row, so a tap anywhere on the row reaches the same
 * listener.
 */
package com.ixranor.music.app.friend;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;

final class FriendInvite1Adapter extends ItemViewAdapter {

	final FriendInvite1 owner;

	LayoutInflater inflater = null;

	public FriendInvite1Adapter(FriendInvite1 paramFriend) {
		this.owner = paramFriend;
		this.inflater = LayoutInflater.from(paramFriend);
	}

	public final View getItemView(int paramInt, View paramView) {
		InviteEntry localInviteEntry = (InviteEntry) this.items.get(paramInt);
		FriendInvite1ViewHolder viewHolder = null;
		// A null view means there is no recycled row to reuse. A new row is inflated and its two
		// child views are cached in a holder set as the tag; otherwise that tag holder is read
		// back.
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.friend_invite_item, null);
			viewHolder = new FriendInvite1ViewHolder(this);
			viewHolder.nameView = ((TextView) paramView.findViewById(R.id.txt_invite_item));
			viewHolder.checkIcon = ((ImageView) paramView.findViewById(R.id.invite_item_button));
			paramView.setTag(viewHolder);
		} else {
			viewHolder = (FriendInvite1ViewHolder) paramView.getTag();
		}
		// 接下来是匹配关键词
		String name = FriendInvite1.highlightKeyword(localInviteEntry.getUserName(), this.owner.content);
		String phone = FriendInvite1.highlightKeyword(localInviteEntry.getUserId(), this.owner.content);

		// The combined string is parsed as HTML, so markup from highlightKeyword is rendered. When
		// the highlighted name is blank, only the raw id is shown; for example, name N and id 123
		// give "N ( 123 )".
		String str = StringUtils.isBlank(name) ? localInviteEntry.getUserId() : name + " ( " + phone + " )";
		viewHolder.nameView.setText(Html.fromHtml(str));

		// An entry with a blank id is always forced to unselected, even if it was flagged
		// selected, so such a row can never appear checked.
		if (!(StringUtils.isBlank(localInviteEntry.getUserId())) && localInviteEntry.isSelected()) {
			localInviteEntry.setSelected(true);
			viewHolder.checkIcon.setBackgroundResource(R.drawable.music_public_button_bg_checked);
		} else {
			localInviteEntry.setSelected(false);
			viewHolder.checkIcon.setBackgroundResource(R.drawable.music_public_button_bg_unchecked);
		}
		// A fresh listener is built on every bind because a recycled row now shows a different
		// entry, and the old listener would still point at the previous one.
		InviteToggleListener checkListener = new InviteToggleListener(this.owner, localInviteEntry, viewHolder.checkIcon);

		viewHolder.checkIcon.setOnClickListener(checkListener);
		viewHolder.nameView.setOnClickListener(checkListener);
		paramView.setOnClickListener(checkListener);
		return paramView;
	}
}
