/*
 * Holds the six text views of one detail-list row, so DetailListAdapter can reuse a recycled row
 * without looking the views up again.
 */
package com.ixranor.music.app.activities19;

import android.widget.TextView;

final class DetailItemHolder {

    final DetailListAdapter adapter;
    TextView countView;
    TextView myBetView;
    TextView nameView;
    TextView oddsView;
    TextView resultView;
    TextView scoresView;

    private DetailItemHolder(DetailListAdapter DetailListAdapter) {
        adapter = DetailListAdapter;
    }

    /**
     * The byte argument is not used; this constructor only delegates to the private one.
     */
    DetailItemHolder(DetailListAdapter DetailListAdapter, byte byte0) {
        this(DetailListAdapter);
    }
}
