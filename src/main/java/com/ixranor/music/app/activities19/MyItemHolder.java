/*
 * Caches the five text views of one row in the user's bet list, which MyListAdapter reuses through
 * the view tag.
 */
package com.ixranor.music.app.activities19;

import android.widget.TextView;

final class MyItemHolder {

    final MyListAdapter adapter;
    TextView profitView;
    TextView scoresView;
    TextView timeView;
    TextView totalView;
    TextView versionView;

    MyItemHolder(MyListAdapter myListAdapter) {
        adapter = myListAdapter;
    }
}
