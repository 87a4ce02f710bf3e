package com.ixranor.music.app.exchange;

import android.widget.TextView;

// ViewHolder for exchange record items (gift name, user name, time).
final class ExchangeMeItemHolder {
    TextView giftView;
    TextView timeView;
    TextView userView;
    /**
     * The adapter that created this holder, fixed at construction.
     */
    final ExchangeMeAdapter owner;

    ExchangeMeItemHolder(ExchangeMeAdapter adapter) {
        this.owner = adapter;
    }
}
