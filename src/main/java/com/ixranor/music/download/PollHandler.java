/*
 * Relays each PollTask message to the timer's listener on the looper of the thread that called
 * PollTimer.start, not on the Timer thread.
 */
package com.ixranor.music.download;

import android.os.Handler;
import android.os.Message;

final class PollHandler extends Handler
{

    PollHandler(PollTimer polltimer)
    {
        owner = polltimer;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(owner.listener != null)
            owner.listener.onPoll();
        super.handleMessage(message);
    }

    final PollTimer owner;
}
