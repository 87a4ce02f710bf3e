/*
 * List adapter for FriendDynamic's feed of friend updates, where each item is a JsonMap.
 * getItemView inflates a row only once and keeps its five views in a FriendDynamicViewHolder
 * stored as the tag. It then copies the nick name, insert time, information and online text
 * straight from the item. Unlike the fans and search adapters, it has no fallback for a blank nick
 * name.
 */
package com.ixranor.music.app.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class FriendDynamicAdapter extends ItemViewAdapter {
    final FriendDynamic friendDynamic;
    LayoutInflater inflater;

    public FriendDynamicAdapter(FriendDynamic friendDynamic) {
        super();
        this.inflater = null;
        this.friendDynamic = friendDynamic;
        this.inflater = LayoutInflater.from(friendDynamic);
    }

    @Override
    public final View getItemView(int position, View anotherView) {
        JsonMap item = (JsonMap) this.items.get(position);
        FriendDynamicViewHolder holder;
        // Only new rows look up their views; a recycled row's tag must be a
        // FriendDynamicViewHolder.
        if(anotherView == null) {
            anotherView = this.inflater.inflate(2130903168, null);
            holder = new FriendDynamicViewHolder(this);
            holder.avatarView = ((ImageView) anotherView.findViewById(2131231229));
            holder.infoView = ((TextView) anotherView.findViewById(2131231231));
            holder.onlineView = ((TextView) anotherView.findViewById(2131231233));
            holder.nicknameView = ((TextView) anotherView.findViewById(2131231230));
            holder.timeView = ((TextView) anotherView.findViewById(2131231232));
            anotherView.setTag(holder);
        }
        else {
            holder = (FriendDynamicViewHolder) anotherView.getTag();
        }

        UiHelper.setBackgroundFromInfo(holder.avatarView, 2130838243, item);
        holder.nicknameView.setText(item.getString("nick_name"));
        holder.timeView.setText(item.getString("INSERTTIME"));
        holder.infoView.setText(item.getString("INFORMATION"));
        holder.onlineView.setText(item.getString("online"));
        // Only the avatar gets a listener, and it is replaced on each bind; the row itself gets no
        // click handler here.
        holder.avatarView.setOnClickListener(new DynamicItemClickListener(this));
        return anotherView;
    }
}
