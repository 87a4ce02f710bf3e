/*
 * Forwards any click on its view to MusicListBox.loadNextPage, whichever view was clicked.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

final class MusicListRefreshListener implements View.OnClickListener {

    final MusicListBox listBox;

    MusicListRefreshListener(MusicListBox listBox) {
        this.listBox = listBox;
    }

    @Override
    public final void onClick(View v) {
        listBox.loadNextPage();
    }

}
