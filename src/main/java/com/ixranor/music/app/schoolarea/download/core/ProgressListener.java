/*
 * Single-method callback that receives a pair of long values.
 */
package com.ixranor.music.app.schoolarea.download.core;

public abstract interface ProgressListener
{
  public abstract void onProgress(long paramLong1, long paramLong2);
}
