/*
 * Receives the message that MoneySortLoadThread sends when loading finishes, and updates the views
 * on the handler's thread.
 */
package com.ixranor.music.app.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MoneySortHandler extends Handler {
    final MeMoneySort sort;

    MoneySortHandler(MeMoneySort s) {
        sort = s;
    }

    public final void handleMessage(Message message) {
        // Only what == 1 is handled: the more button is shown, the adapter is refreshed and the
        // progress bar is hidden; other codes are ignored.
        switch (message.what) {
            case 1:
                sort.moreButton.setVisibility(View.VISIBLE);
                sort.sortAdapter.notifyDataSetChanged();
                sort.progressBar.setVisibility(View.GONE);
        }
    }
}
