/*
 * Runs MeMoneySort.loadMore off the UI thread, then sends what = 1 to the screen's handler, which
 * updates the views.
 */
package com.ixranor.music.app.me;

import android.os.Message;

final class MoneySortLoadThread extends Thread {
    final MeMoneySort sort;

    MoneySortLoadThread(MeMoneySort s) {
        sort = s;
    }

    public final void run() {
        Message msg = new Message();

        try {
            // If loadMore throws, the catch drops the exception and no message is sent, so the
            // handler's updates do not run.
            MeMoneySort.loadMore(sort);
            msg.what = 1;
            sort.handler.sendMessage(msg);
        } catch (Exception e) {}
    }
}
