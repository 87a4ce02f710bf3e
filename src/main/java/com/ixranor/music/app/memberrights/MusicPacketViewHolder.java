/*
 * Caches the icon, name, description, recommend and free markers, and buy and detail buttons of
 * one MusicPacketAdapter row, so a recycled row can be rebound without repeating findViewById
 * calls.
 */
package com.ixranor.music.app.memberrights;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class MusicPacketViewHolder {
    ImageButton buyButton;
    final MusicPacketAdapter adapter;
    ImageButton detailButton;
    TextView desc;
    ImageView freeIcon;
    ImageView icon;
    TextView name;
    ImageView recommendIcon;

    MusicPacketViewHolder(MusicPacketAdapter musicPacketAdapter) {
        adapter = musicPacketAdapter;
    }
}
