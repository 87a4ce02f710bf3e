/*
 * List adapter for the FriendFans list, whose items are JsonMap rows. getItemView uses the same
 * row layout and view ids as FriendAddAdapter, caches them in a FriendFansViewHolder tag, and
 * picks the display name through the same fallback chain. Unlike FriendAddAdapter, the status text
 * is the item's online string as sent, not derived from online_status.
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

final class FriendFansAdapter extends ItemViewAdapter {
    final FriendFans friendFans;
    LayoutInflater inflater;

    public FriendFansAdapter(FriendFans friendFans) {
        super();
        this.inflater = null;
        this.friendFans = friendFans;
        this.inflater = LayoutInflater.from(friendFans);
    }

    @Override
    public final View getItemView(int position, View anotherView) {
        JsonMap item = (JsonMap) this.items.get(position);
        FriendFansViewHolder holder;
        // A null view means a new row; otherwise its tag is the holder set here.
        if(anotherView == null) {
            anotherView = this.inflater.inflate(2130903165, null);
            holder = new FriendFansViewHolder(this);
            holder.avatarView = ((ImageView) anotherView.findViewById(2131231222));
            holder.nameView = ((TextView) anotherView.findViewById(2131231223));
            holder.statusView = ((TextView) anotherView.findViewById(2131231224));
            anotherView.setTag(holder);
        }
        else {
            holder = (FriendFansViewHolder) anotherView.getTag();
        }

        String nick_name = item.getString("nick_name");
        String user_name = item.getString("user_name");
        String imsi = item.getString("imsidn");
        // Falls back from nick name to user name, then the formatted phone number, then the user id
        if(StringUtils.isBlank(nick_name)) {
            if(StringUtils.isBlank(user_name)) {
                if(!StringUtils.isBlank(imsi)) {
                    // Example: with nick_name and user_name blank and imsidn present, the row
                    // shows maskMiddle of imsidn; with all three blank, it falls back to user_id.
                    user_name = StringUtils.maskMiddle(imsi);
                }
                else {
                    user_name = item.getString("user_id");
                }
            }

            nick_name = user_name;
        }

        holder.nameView.setText(nick_name);
        holder.statusView.setText(item.getString("online"));
        UiHelper.setBackgroundFromInfo(holder.avatarView, 2130838243, item);
        // The listener is bound afresh each time, so a recycled row reports the item currently
        // shown.
        anotherView.setOnClickListener(new FansItemClickListener(this, item));
        return anotherView;
    }
}
