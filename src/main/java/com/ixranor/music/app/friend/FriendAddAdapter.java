/*
 * List adapter for FriendAdd's user search results, where each item is a JsonMap row. getItemView
 * inflates a row only once and caches its avatar, name and status views in a FriendAddViewHolder
 * stored as the view's tag. It then fills those views from the item and attaches a fresh
 * FriendAddItemClickListener bound to that item.
 */
package com.ixranor.music.app.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class FriendAddAdapter extends ItemViewAdapter {
    final FriendAdd friendAdd;
    LayoutInflater inflater;

    public FriendAddAdapter(FriendAdd friendAdd) {
        super();
        this.inflater = null;
        this.friendAdd = friendAdd;
        // The activity serves as the Context for inflating row layouts.
        this.inflater = LayoutInflater.from(friendAdd);
    }

    @Override
    public final View getItemView(int position, View anotherView) {
        JsonMap item = (JsonMap) this.items.get(position);
        FriendAddViewHolder holder;
        // A null view means a new row; a recycled row's tag must be the FriendAddViewHolder set
        // here, which avoids repeating the findViewById lookups.
        if(anotherView == null) {
            anotherView = this.inflater.inflate(2130903165, null);
            holder = new FriendAddViewHolder(this);
            holder.avatarView = ((ImageView) anotherView.findViewById(2131231222));
            holder.nameView = ((TextView) anotherView.findViewById(2131231223));
            holder.statusView = ((TextView) anotherView.findViewById(2131231224));
            anotherView.setTag(holder);
        }
        else {
            holder = (FriendAddViewHolder) anotherView.getTag();
        }

        String nick_name = item.getString("nick_name");
        String user_name = item.getString("user_name");
        String imsi = item.getString("imsidn");
        // Falls back from nick name to user name, then the formatted phone number, then the user id
        if(StringUtils.isBlank(nick_name)) {
            if(StringUtils.isBlank(user_name)) {
                if(!StringUtils.isBlank(imsi)) {
                    // Example: with nick_name and user_name both blank and imsidn set, the row
                    // shows maskMiddle of imsidn; with imsidn also blank, it shows the user_id
                    // string.
                    user_name = StringUtils.maskMiddle(imsi);
                }
                else {
                    user_name = item.getString("user_id");
                }
            }

            nick_name = user_name;
        }

        holder.nameView.setText(nick_name);
        int online_status = item.getInt("online_status");
        TextView statusView = holder.statusView;
        // Any online_status other than 0 is shown as online.
        String statusText = (online_status == 0 ? "Ta离线" : "Ta在线");
        statusView.setText(statusText);
        UiHelper.setBackgroundFromInfo(holder.avatarView, 2130838243, item);
        // A new listener is set on every bind, so a recycled row never reports the item it showed
        // before.
        anotherView.setOnClickListener(new FriendAddItemClickListener(this, item));
        return anotherView;
    }
}
