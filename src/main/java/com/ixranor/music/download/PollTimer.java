/*
 * Repeating 800 ms tick that calls a PollListener on the looper of the thread that called start.
 * start builds a new handler, task and Timer and fires the first tick at once. stop cancels the
 * Timer and clears all three, so isRunning turns false.
 */
package com.ixranor.music.download;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public final class PollTimer
{

    public PollTimer(PollListener polllistener)
    {
        timer = null;
        handler = null;
        pollTask = null;
        listener = null;
        interval = 0L;
        interval = 800L;
        listener = polllistener;
    }

    public final void start()
    {
        handler = new PollHandler(this);
        pollTask = new PollTask(this);
        timer = new Timer();
        timer.schedule(pollTask, 0L, interval);
    }

    public final void stop()
    {
        if(timer != null)
        {
            timer.cancel();
            timer.purge();
        }
        timer = null;
        handler = null;
        pollTask = null;
    }

    public final boolean isRunning()
    {
        return timer != null;
    }

    private Timer timer;
    Handler handler;
    private TimerTask pollTask;
    PollListener listener;
    private long interval;
}
