/*
 * Timer job that posts a what-0 message to the owner's handler on each tick, and does nothing once
 * stop has cleared the handler.
 */
package com.ixranor.music.download;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class PollTask extends TimerTask
{

    PollTask(PollTimer polltimer)
    {
        owner = polltimer;
    }

    @Override
    public final void run()
    {
        Handler handler = owner.handler;
        if (handler == null)
        {
            return;
        }
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    final PollTimer owner;
}
