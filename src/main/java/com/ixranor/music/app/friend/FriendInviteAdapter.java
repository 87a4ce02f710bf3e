/*
 * List adapter for FriendInvite's contact picker, whose items are FriendInviteItem objects. Each
 * row shows the phone and name, with the current search text passed through
 * FriendInvite.highlightKeyword and rendered as HTML, plus an icon that reflects the item's
 * selected flag. A single FriendInviteCheckListener per bind is shared by the icon, the label and
 * the whole row, so a tap on any of them goes to the same handler.
 */
package com.ixranor.music.app.friend;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;

final class FriendInviteAdapter extends ItemViewAdapter {
    final FriendInvite friendInvite;
    LayoutInflater inflater;

    public FriendInviteAdapter(FriendInvite friendInvite) {
        super();
        this.inflater = null;
        this.friendInvite = friendInvite;
        this.inflater = LayoutInflater.from(friendInvite);
    }

    @Override
    public final View getItemView(int position, View anotherView) {
        FriendInviteItem item = (FriendInviteItem) this.items.get(position);
        InviteViewHolder holder;
        if(anotherView == null) {
            anotherView = this.inflater.inflate(2130903163, null);
            holder = new InviteViewHolder(this);
            holder.nameView = ((TextView) anotherView.findViewById(2131231216));
            holder.iconView = ((ImageView) anotherView.findViewById(2131231217));
            anotherView.setTag(holder);
        }
        else {
            holder = (InviteViewHolder) anotherView.getTag();
        }

        // content is the search text that InviteSearchTextWatcher keeps in sync with the input
        // field.
        String label = FriendInvite.highlightKeyword(item.getPhone(), this.friendInvite.content);
        String highlightedName = FriendInvite.highlightKeyword(item.getName(), this.friendInvite.content);
        // Example: if the highlighted phone is blank, the label is the raw name; otherwise it
        // reads "phone ( name )" with both parts highlighted.
        if(StringUtils.isBlank(label)) {
            label = item.getName();
        }
        else {
            label = label + " ( " + highlightedName + " )";
        }

        holder.nameView.setText(Html.fromHtml(label));
        // An item with a blank name is forced to unselected; the flag written here is the one the
        // icon shows and the one the check listener receives.
        if(StringUtils.isBlank(item.getName()) || !item.isSelected()) {
            item.setSelected(false);
            holder.iconView.setBackgroundResource(2130838032);
        }
        else {
            item.setSelected(true);
            holder.iconView.setBackgroundResource(2130838031);
        }

        FriendInviteCheckListener checkListener = new FriendInviteCheckListener(this.friendInvite, item, holder
            .iconView);
        holder.iconView.setOnClickListener(checkListener);
        holder.nameView.setOnClickListener(checkListener);
        anotherView.setOnClickListener(checkListener);
        return anotherView;
    }
}
