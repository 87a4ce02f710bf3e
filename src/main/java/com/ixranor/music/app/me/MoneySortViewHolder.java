/*
 * Holds the avatar, name, score and rank views of one me_money_sort_row. MoneySortAdapter builds
 * it through the byte constructor and keeps it in the row's tag.
 */
package com.ixranor.music.app.me;

import android.widget.ImageView;
import android.widget.TextView;

final class MoneySortViewHolder {
    ImageView avatarView;

    TextView nameView;

    TextView scoreView;

    TextView rankView;

    final MoneySortAdapter adapter;

    private MoneySortViewHolder(MoneySortAdapter messageSortAdapter) {
        adapter = messageSortAdapter;
    }

    MoneySortViewHolder(MoneySortAdapter messageSortAdapter, byte b) {
        this(messageSortAdapter);
    }
}
