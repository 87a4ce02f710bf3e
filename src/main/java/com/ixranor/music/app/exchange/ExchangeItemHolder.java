package com.ixranor.music.app.exchange;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// Caches list item views (image, label, button) to avoid repeated findViewById.
final class ExchangeItemHolder {
    Button button;
    ImageView image;
    TextView label;
    /**
     * The adapter that created this holder, fixed at construction.
     */
    final ExchangeListAdapter owner;

    ExchangeItemHolder(ExchangeListAdapter adapter) {
        this.owner = adapter;
    }
}
