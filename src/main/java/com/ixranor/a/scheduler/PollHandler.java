/*
 * Receives the tick and result messages that PollTask posts from the executor thread and hands
 * them to the owner's listener on the thread that called PollingTimer.start. It also advances the
 * owner's elapsed counter, so that a positive limit can end polling.
 */
package com.ixranor.a.scheduler;

import android.os.Handler;
import android.os.Message;

final class PollHandler extends Handler
{
  final PollingTimer owner;

  PollHandler(PollingTimer paramPollingTimer)
  {
    this.owner = paramPollingTimer;
  }

  public final void handleMessage(Message paramMessage)
  {
    int i = paramMessage.what;
    if (this.owner.listener != null)
    {
      if (i == PollingTimer.RESULT_WHAT)
      {
        this.owner.listener.onResult(this.owner.key, paramMessage.obj);
        // This check runs after the result is delivered, so the listener still receives the result
        // that crosses the limit. A limit of 0 turns the check off.
        if ((this.owner.elapsed > this.owner.limit) && (this.owner.limit != 0L))
          this.owner.stop();
      }
      else if (i == PollingTimer.TICK_WHAT)
      {
        this.owner.listener.onTick(this.owner.key);
        // The first counted tick adds the initial delay and each later tick adds one period. For
        // example, delay 5 and period 10 give 5, 15, 25.
        if (this.owner.elapsed == 0L)
          this.owner.elapsed = this.owner.initialDelay;
        else
          this.owner.elapsed = (this.owner.period + this.owner.elapsed);
      }
    }
    super.handleMessage(paramMessage);
  }
}
