/*
 * Caches the icon and label views of one mode-list row, which ModeListAdapter sets up and reuses
 * through the view tag.
 */
package com.ixranor.music.app.activities19;

import android.widget.ImageView;
import android.widget.TextView;

final class ModeItemHolder {

    final ModeListAdapter adapter;
    ImageView iconView;
    TextView labelView;

    ModeItemHolder(ModeListAdapter ModeListAdapter) {
        adapter = ModeListAdapter;
    }
}
