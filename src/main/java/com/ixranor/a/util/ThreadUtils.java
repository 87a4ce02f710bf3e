/*
 * Sleeps the current thread for the given milliseconds. An interrupt is printed rather than passed
 * on, so the interrupted status stays cleared.
 */
package com.ixranor.a.util;

public final class ThreadUtils
{
  public static void sleep(long paramLong)
  {
    try
    {
      Thread.sleep(paramLong);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }
}
