/*
 * Holds the title and description TextViews of one row of a MusicListAdapter list, along with a
 * reference to that adapter.
 */
package com.ixranor.music.app.memberrights;

import android.widget.TextView;

final class MusicMemberTextHolder {
    final MusicListAdapter owner;
    TextView descView;
    TextView titleView;

    MusicMemberTextHolder(MusicListAdapter adapter) {
        owner = adapter;
    }
}
