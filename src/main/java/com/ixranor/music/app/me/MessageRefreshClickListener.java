/*
 * Click handler that asks the message screen for its next page through loadNextPage.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class MessageRefreshClickListener implements View.OnClickListener {
    final MeMessageRequest request;

    MessageRefreshClickListener(MeMessageRequest request) {
        this.request = request;
    }

    @Override
    public final void onClick(View v) {
        request.loadNextPage();
    }
}
