/*
 * Caches the text view of one StringListAdapter row, so a recycled row needs no new lookup.
 */
package com.ixranor.music.app.trafficbank.adapter;

import android.widget.TextView;

final class TextViewHolder {

    TextView textView; // 文本框
    final StringListAdapter owner;

    TextViewHolder(StringListAdapter stringListAdapter) {
        owner = stringListAdapter;
    }

}
