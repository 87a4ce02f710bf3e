/*
 * Caches the icon, name, description, recommend marker and button of one RightsPacketAdapter row,
 * so recycled rows can be rebound without new view lookups.
 */
package com.ixranor.music.app.memberrights;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class RightsPacketViewHolder {
    ImageButton button;
    final RightsPacketAdapter adapter;
    TextView desc;
    ImageView icon;
    TextView name;
    ImageView recommendIcon;

    RightsPacketViewHolder(RightsPacketAdapter rightsPacketAdapter) {
        adapter = rightsPacketAdapter;
    }
}
