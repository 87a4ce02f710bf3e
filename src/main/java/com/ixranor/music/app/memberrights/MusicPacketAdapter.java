/*
 * Turns packet entries, each a JsonMap in the inherited items list, into rows showing an icon, a
 * name, an HTML description, recommend and free markers, and buy and detail buttons. Rows are
 * recycled through a MusicPacketViewHolder kept as the view's tag. The buy button opens
 * MusicListBox with the entry's fields through MusicPacketClickListener. The detail button calls
 * UiHelper.shareDefault through MusicPacketHelpClickListener.
 */
package com.ixranor.music.app.memberrights;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

public final class MusicPacketAdapter extends ItemViewAdapter {
    Context context;
    private LayoutInflater inflater;

    public MusicPacketAdapter(Context context2) {
        context = context2;
        inflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getItemView(int position, View convertView) {
        JsonMap albumInfo = (JsonMap) items.get(position);
        MusicPacketViewHolder holder;
        View rowView;
        // A non-null convertView is assumed to carry a MusicPacketViewHolder tag, since the tag is
        // cast without checking; only rows built here should come back.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.list_item_musicpacket, null);
            holder = new MusicPacketViewHolder(this);
            holder.icon = (ImageView) rowView
                    .findViewById(R.id.iconPackageListItem);
            holder.name = (TextView) rowView
                    .findViewById(R.id.namePackageListItem);
            holder.desc = (TextView) rowView
                    .findViewById(R.id.descPackageListItem);
            holder.recommendIcon = (ImageView) rowView
                    .findViewById(R.id.recommendPackageListItem);
            holder.freeIcon = (ImageView) rowView
                    .findViewById(R.id.freePackageListItem);
            holder.buyButton = (ImageButton) rowView
                    .findViewById(R.id.buyPackageListItem);
            holder.detailButton = (ImageButton) rowView
                    .findViewById(R.id.detailPackageListItem);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (MusicPacketViewHolder) rowView.getTag();
        }
        // The icon is handed to UiHelper together with default_menu and the entry, before any text
        // is set.
        UiHelper.setBackgroundFromInfo(holder.icon, R.drawable.default_menu,
                albumInfo);
        holder.name.setText(albumInfo.getString("gprs_packet_name"));
        // The description is parsed as HTML, so markup in gprs_packet_desc is shown as styled
        // text.
        Spanned fromHtml = Html.fromHtml(albumInfo
                .getString("gprs_packet_desc"));
        holder.desc.setText(fromHtml);
        // Only the exact string "1" shows the recommend marker. Any other value hides it, which
        // resets a marker left over on a recycled row.
        if (albumInfo.getString("is_recommend").equals("1")) {
            holder.recommendIcon.setVisibility(View.VISIBLE);
        } else {
            holder.recommendIcon.setVisibility(View.GONE);
        }
        // The free marker follows the same rule: shown only for "1", hidden otherwise.
        if (albumInfo.getString("").equals("1")) {
            holder.freeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.freeIcon.setVisibility(View.GONE);
        }
        // New listeners are made on each bind, so a recycled row's buttons act on the entry now
        // shown, not the one the row was first built for.
        holder.buyButton.setOnClickListener(new MusicPacketClickListener(this,
                albumInfo));
        holder.detailButton.setOnClickListener(new MusicPacketHelpClickListener(
                this));
        return rowView;
    }
}
