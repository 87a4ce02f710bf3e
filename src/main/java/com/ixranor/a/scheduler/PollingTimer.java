/*
 * Repeats a fetch at a fixed delay on a single-thread scheduled executor and reports each cycle to
 * a PollListener through a PollHandler, tagged with a caller-given key or a random UUID. start
 * builds a fresh handler, executor and PollTask. stop shuts the executor down, and restart waits
 * for a live executor to terminate before starting again. The fields are package-visible so that
 * PollTask and PollHandler can read the listener, key and handler and update elapsed.
 */
package com.ixranor.a.scheduler;

import android.os.Handler;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PollingTimer
{
  /**
   * PollTask sends these message codes and PollHandler matches them, so the two values must stay
   * distinct.
   */
  static int TICK_WHAT = 1;

  static int RESULT_WHAT = 2;
  Handler handler;
  PollListener listener;
  private ScheduledExecutorService executor;
  String key;
  long initialDelay;
  /**
   * PollHandler compares this threshold, in the timer's unit, with elapsed. 0 means there is no
   * limit.
   */
  long limit;
  long period;
  long elapsed;
  Runnable task;
  private TimeUnit unit;

  public PollingTimer(long paramLong, TimeUnit paramTimeUnit, PollListener paramPollListener)
  {
    this.handler = null;
    this.listener = null;
    this.executor = null;
    this.key = null;
    this.initialDelay = 0L;
    this.limit = 0L;
    this.period = 0L;
    this.elapsed = 0L;
    this.task = null;
    this.period = paramLong;
    this.listener = paramPollListener;
    this.unit = paramTimeUnit;
    this.key = UUID.randomUUID().toString();
  }

  public PollingTimer(String paramString, long paramLong, TimeUnit paramTimeUnit, PollListener paramPollListener)
  {
    this.handler = null;
    this.listener = null;
    this.executor = null;
    this.key = null;
    this.initialDelay = 0L;
    this.limit = 0L;
    this.period = 0L;
    this.elapsed = 0L;
    this.task = null;
    this.period = paramLong;
    this.listener = paramPollListener;
    this.key = paramString;
    this.unit = paramTimeUnit;
  }

  /**
   * Call start from a thread with a Looper, because the no-argument Handler constructor binds to
   * the calling thread. Call setInitialDelay before start for it to affect this run.
   */
  public final void start() {
    this.elapsed = 0L;
    this.handler = new PollHandler(this);
    this.executor = null;
    this.executor = Executors.newScheduledThreadPool(1);
    this.task = null;
    this.task = new PollTask(this);
    // With a fixed delay, each period is counted from the end of the previous run, so a slow
    // fetchData stretches the interval. A period of 0 or less makes this call throw
    // IllegalArgumentException.
    this.executor.scheduleWithFixedDelay(this.task, this.initialDelay, this.period, this.unit);
  }

  public final void setInitialDelay(long paramLong)
  {
    this.initialDelay = paramLong;
  }

  public final void stop()
  {
    if (this.executor != null)
      this.executor.shutdownNow();
    this.task = null;
    this.executor = null;
  }

  public final void restart()
  {
    boolean bool;
    // Only a live executor needs the wait. After stop, or before the first start, restart goes
    // straight to start.
    if ((this.executor != null) && (!this.executor.isShutdown()) && (!this.executor.isTerminated()))
      bool = true;
    else
      bool = false;
    if (bool)
    {
      // shutdownNow interrupts the running fetch. The loop then checks every 50 ms; an interrupt
      // of the waiting thread is only printed, and the wait continues.
      this.executor.shutdownNow();
      // wait until the running executor has fully stopped before starting again
      while (true)
      {
        if ((this.executor.isTerminated()) && (this.executor.isShutdown()))
        {
          this.executor = null;
          start();
          return;
        }
        try
        {
          Thread.sleep(50L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
    }
    start();
  }
}
