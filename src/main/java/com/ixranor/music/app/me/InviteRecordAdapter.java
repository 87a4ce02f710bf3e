/*
 * Binds invite record entries, each a JsonMap, through HolderAdapter's three-step contract.
 * createHolder makes an InviteRecordViewHolder, createView inflates a row and fills that holder's
 * views and stores it as the tag, and bindView fills those views from the entry. bindView casts
 * the holder and uses the views createView set, so that holder must already have gone through
 * createView.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.adapter.HolderAdapter;
import com.ixranor.component.adapter.ViewHolder;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class InviteRecordAdapter extends HolderAdapter {
	LayoutInflater inflater = null;

	final ScrollLoadDataActivity record;

	public InviteRecordAdapter(ScrollLoadDataActivity paramMeInviteRecord) {
		this.record = paramMeInviteRecord;
		this.inflater = LayoutInflater.from(paramMeInviteRecord);
	}

	@Override
	public final View bindView(int paramInt, View paramView,
			ViewHolder paramViewHolder) {
		JsonMap localJsonMap = (JsonMap) this.items.get(paramInt);
		InviteRecordViewHolder localInviteRecordViewHolder = (InviteRecordViewHolder) paramViewHolder;
		// The resource argument is 0, where other adapters here pass me_user_head_bg.
		UiHelper.setBackgroundFromInfo(localInviteRecordViewHolder.icon,
				0, localJsonMap);
		localInviteRecordViewHolder.nickName.setText(localJsonMap
				.getString("nick_name"));
		// A fixed label is placed before the creation date.
		localInviteRecordViewHolder.createDate.setText("进驻时间："
				+ localJsonMap.getString("create_date"));
		// Only the detail view gets a listener, made anew on each bind so it carries the current
		// entry.
		localInviteRecordViewHolder.detailButton
				.setOnClickListener(new InviteDetailClickListener(this,
						localJsonMap));
		// Returns the view it was given; this method does not inflate.
		return paramView;
	}

	@Override
	public final View createView(ViewHolder paramViewHolder) {
		// Inflated with a null parent; the holder's views are looked up once, here.
		View localView = this.inflater.inflate(R.layout.me_invite_friend_item, null);
		InviteRecordViewHolder localInviteRecordViewHolder = (InviteRecordViewHolder) paramViewHolder;
		localInviteRecordViewHolder.icon = ((ImageView) localView
				.findViewById(R.id.item_icon));
		localInviteRecordViewHolder.nickName = ((TextView) localView
				.findViewById(R.id.item_name));
		localInviteRecordViewHolder.detailButton = ((TextView) localView
				.findViewById(R.id.me_invite_friend_item_detail));
		localInviteRecordViewHolder.createDate = ((TextView) localView
				.findViewById(R.id.me_invite_friend_item_createdate));
		localView.setTag(localInviteRecordViewHolder);
		return localView;
	}

	@Override
	public final ViewHolder createHolder() {
		// Passes this adapter so the holder can refer back to it.
		return new InviteRecordViewHolder(this);
	}
}
