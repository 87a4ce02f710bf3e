/*
 * Turns rights packet entries, each a JsonMap in the inherited items list, into rows showing an
 * icon, a name, an HTML description and a recommend marker. Each row also has a button that opens
 * GetRightsDialog for its entry through RightsPacketClickListener. Rows are recycled through a
 * RightsPacketViewHolder stored as the view's tag, so views are looked up only when a row is first
 * inflated.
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

public final class RightsPacketAdapter extends ItemViewAdapter {
    Context context;
    private LayoutInflater inflater;

    public RightsPacketAdapter(Context context2) {
        context = context2;
        inflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getItemView(int position, View convertView) {
        JsonMap albumInfo = (JsonMap) items.get(position);
        RightsPacketViewHolder holder;
        View rowView;
        // A non-null convertView has its tag cast straight to RightsPacketViewHolder, so only rows
        // built by this adapter may be passed back.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.list_item_rights_packet, null);
            holder = new RightsPacketViewHolder(this);
            holder.icon = (ImageView) rowView
                    .findViewById(2131231548);
            holder.name = (TextView) rowView
                    .findViewById(2131231549);
            holder.desc = (TextView) rowView
                    .findViewById(2131231551);
            holder.recommendIcon = (ImageView) rowView
                    .findViewById(2131231550);
            holder.button = (ImageButton) rowView
                    .findViewById(R.id.getRightsButtonListItem);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (RightsPacketViewHolder) rowView.getTag();
        }
        // UiHelper sets the icon from the entry, with default_menu given alongside it.
        UiHelper.setBackgroundFromInfo(holder.icon, R.drawable.default_menu,
                albumInfo);
        holder.name.setText(albumInfo.getString("gprs_packet_name"));
        // gprs_packet_desc is parsed as HTML, so its markup is rendered instead of shown as raw
        // text.
        Spanned fromHtml = Html.fromHtml(albumInfo
                .getString("gprs_packet_desc"));
        holder.desc.setText(fromHtml);
        // Only "1" shows the recommend marker; any other value hides it again on a recycled row.
        if (albumInfo.getString("is_recommend").equals("1")) {
            holder.recommendIcon.setVisibility(View.VISIBLE);
        } else {
            holder.recommendIcon.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind, so the button acts on the entry currently shown
        // in the row.
        holder.button.setOnClickListener(new RightsPacketClickListener(this,
                albumInfo));
        return rowView;
    }
}
