/*
 * Binds JsonMap songs from the items list to the two-line gift text layout inside MusicListBox,
 * showing MUSIC_NAME as the title and ACTOR_NAME as the description. A recycled view is reused
 * only when its tag is a MusicMemberTextHolder. Otherwise a new row is inflated and its holder
 * stored as the tag, so later binds skip the lookups.
 */
package com.ixranor.music.app.memberrights;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;

final class MusicListAdapter extends ItemViewAdapter {
    final MusicListBox listBox;
    LayoutInflater inflater = null;

    public MusicListAdapter(MusicListBox listBox) {
        this.listBox = listBox;
        inflater = LayoutInflater.from(listBox);
    }

    @Override
    public final View getItemView(int position, View convertView) {
        MusicMemberTextHolder holder;
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof MusicMemberTextHolder) {
            holder = (MusicMemberTextHolder) convertView.getTag();
        } else {
            holder = new MusicMemberTextHolder(this);
            convertView = inflater.inflate(R.layout.fragment_membercard_gift_txt, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.token_gift_txt_title);
            holder.descView = (TextView) convertView.findViewById(R.id.token_gift_txt_desc);
            convertView.setTag(holder);
        }

        JsonMap rightItem = (JsonMap) items.get(position);
        holder.titleView.setText(rightItem.getString("MUSIC_NAME"));
        holder.descView.setText(rightItem.getString("ACTOR_NAME"));
        return convertView;
    }
}
