/*
 * Handles a packet's detail button by calling UiHelper.shareDefault with the adapter's context and
 * a fixed string; the call is the same for every row.
 */
package com.ixranor.music.app.memberrights;

import android.content.Context;
import android.view.View;

import com.ixranor.utils.ui.UiHelper;

final class MusicPacketHelpClickListener implements View.OnClickListener {
    final MusicPacketAdapter adapter;

    MusicPacketHelpClickListener(MusicPacketAdapter musicPacketAdapter) {
        adapter = musicPacketAdapter;
    }

    public final void onClick(View v) {
        UiHelper.shareDefault(adapter.context, "");
    }
}
