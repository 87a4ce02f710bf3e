package com.ixranor.music.app;

import android.os.Handler;
import android.os.Message;

final class MainGroupHandler extends Handler {
    final MainGroup owner;

    MainGroupHandler(MainGroup group) {
        owner = group;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                MainGroup.openFunc(owner);
                return;
            case 1:
                owner.openGuess();
                return;
            case 2:
                owner.openHome();
                return;
            case 3:
                MainGroup.openActive(owner);
                return;
            case 4:
                MainGroup.openDonate(owner);
                return;
            default:
                return;
        }
    }
}
