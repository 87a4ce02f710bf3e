/*
 * Tap on any message row opens MeMessageHistory, copying that row's map into the intent through
 * IntentParams.
 */
package com.ixranor.music.app.me;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

final class MessageHistoryClickListener implements View.OnClickListener {
    final MeMessageRequest request;
    private JsonMap item;

    public MessageHistoryClickListener(MeMessageRequest r, JsonMap i) {
        request = r;
        item = i;
    }

    public final void onClick(View v) {
        // The screen serves as the Context, so the new activity starts from the message list.
        Intent intent = new Intent(request, MeMessageHistory.class);
        IntentParams.putParamsToIntent(intent, item);
        request.startActivity(intent);
    }
}
