/*
 * Click handler for a row's action button that keeps a reference to its ItemAdapter; onClick has
 * an empty body.
 */
package com.ixranor.music.app.category;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ItemAdapter adapter;
    
    ItemClickListener(ItemAdapter itemAdapter) {
        this.adapter = itemAdapter;
    }
    
    @Override
    public final void onClick(View v) {
    }
}
