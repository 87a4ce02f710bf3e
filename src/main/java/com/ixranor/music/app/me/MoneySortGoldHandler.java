package com.ixranor.music.app.me;

import android.os.Handler;
import android.os.Message;

final class MoneySortGoldHandler extends Handler {
    final MeMoneySortGold sort;

    MoneySortGoldHandler(MeMoneySortGold s) {
        sort = s;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                sort.moreButton.setVisibility(0);
                sort.sortAdapter.notifyDataSetChanged();
                sort.progressBar.setVisibility(8);
        }
    }
}
