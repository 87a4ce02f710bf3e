/*
 * Opens MusicListBox when a packet's buy button is tapped. IntentParams copies that packet's
 * JsonMap fields into the intent, which is started from the adapter's context.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

final class MusicPacketClickListener implements View.OnClickListener {
    final MusicPacketAdapter adapter;
    private final JsonMap item;

    MusicPacketClickListener(MusicPacketAdapter musicPacketAdapter,
            JsonMap jsonMap) {
        adapter = musicPacketAdapter;
        item = jsonMap;
    }

    /**
     * The item is fixed when the listener is created, so a tap acts on the entry that was bound at
     * that moment.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, MusicListBox.class);
        IntentParams.putParamsToIntent(intent, item);
        adapter.context.startActivity(intent);
    }
}
