/*
 * Click handler that reloads TianYiMain by calling its loadData.
 */
package com.ixranor.music.app.category;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
    final TianYiMain main;
    
    MainClickListener(TianYiMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        this.main.loadData();
    }
}
