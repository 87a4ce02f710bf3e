/*
 * Holds the four character views of one tab row built by TypeTabAdapter, plus that adapter.
 */
package com.ixranor.music.app.memberrights;

import android.widget.TextView;

final class TypeTabViewHolder {
    TextView nameText;
    TextView textTwo;
    TextView textThree;
    TextView textFour;
    final TypeTabAdapter adapter;

    TypeTabViewHolder(TypeTabAdapter adapter) {
        this.adapter = adapter;
    }
}
