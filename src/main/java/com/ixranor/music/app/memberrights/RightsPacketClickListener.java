/*
 * Opens GetRightsDialog for one rights packet when its button is tapped. The intent carries a
 * "page" extra of 151 plus the packet's JsonMap fields, copied in by IntentParams.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

final class RightsPacketClickListener implements View.OnClickListener {
    final RightsPacketAdapter adapter;
    private final JsonMap item;

    RightsPacketClickListener(RightsPacketAdapter rightsPacketAdapter,
            JsonMap jsonMap) {
        adapter = rightsPacketAdapter;
        item = jsonMap;
    }

    /**
     * The packet is fixed when the listener is built, so a tap acts on the entry that was bound
     * then.
     */
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                GetRightsDialog.class);
        intent.putExtra("page", 151);
        IntentParams.putParamsToIntent(intent, item);
        adapter.context.startActivity(intent);
    }
}
