/*
 * Caches one row's child views as the view's tag so ItemAdapter can skip findViewById when a row
 * is reused.
 */
package com.ixranor.music.app.category;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    ImageView imageView;
    Button actionButton;
    TextView titleView;
    TextView descView;
    TextView sourceView;
    final ItemAdapter adapter;
    
    private ItemViewHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }
    
    /**
     * The byte value is ignored; it only forwards to the private constructor.
     */
    ItemViewHolder(ItemAdapter adapter, byte i) {
        this(adapter);
    }
}
