/*
 * Callbacks that a PollingTimer makes with its key. fetchData runs on the executor thread; onTick
 * and onResult run on the handler's thread.
 */
package com.ixranor.a.scheduler;

public abstract interface PollListener
{
  public abstract Object fetchData(String paramString);

  public abstract void onResult(String paramString, Object paramObject);

  public abstract void onTick(String paramString);
}
