package com.ixranor.music.app.me;

import android.os.Message;

final class MoneySortGoldLoadThread extends Thread {
    final MeMoneySortGold sort;

    MoneySortGoldLoadThread(MeMoneySortGold s) {
        sort = s;
    }

    public final void run() {
        Message msg = new Message();

        try {
            MeMoneySortGold.loadMore(sort);
            msg.what = 1;
            sort.handler.sendMessage(msg);
        } catch (Exception e) {}
    }
}
