/*
 * One poll cycle, run by the executor. It posts a tick, calls fetchData off the handler thread,
 * then posts a result carrying the data, so PollHandler handles the two in that order.
 */
package com.ixranor.a.scheduler;

import android.os.Message;

final class PollTask
  implements Runnable
{
  final PollingTimer owner;

  PollTask(PollingTimer paramPollingTimer)
  {
    this.owner = paramPollingTimer;
  }

  public final void run() {
    Message localMessage1 = new Message();
    localMessage1.what = PollingTimer.TICK_WHAT;
    this.owner.handler.sendMessage(localMessage1);
    Object localObject = null;
    if (this.owner.listener != null)
      localObject = this.owner.listener.fetchData(this.owner.key);
    Message localMessage2 = new Message();
    localMessage2.what = PollingTimer.RESULT_WHAT;
    // A null fetch still sends a result message, with obj left null.
    if (localObject != null)
      localMessage2.obj = localObject;
    this.owner.handler.sendMessage(localMessage2);
  }
}
