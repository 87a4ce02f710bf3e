/*
 * Turns message codes into MainGroup page switches on the handler's thread. Code 0 opens the me
 * page, 1 the guess page, 2 home, 3 messages and 4 exchange; any other code is ignored.
 */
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
                MainGroup.openMePage(owner);
                return;
            case 1:
                owner.openGuessPage();
                return;
            case 2:
                owner.openHomePage();
                return;
            case 3:
                MainGroup.openMessagePage(owner);
                return;
            case 4:
                MainGroup.openExchangePage(owner);
                return;
            default:
                return;
        }
    }
}
