/*
 * Callbacks for the like and more buttons of a queue row, each given the song id and the row
 * position.
 */
package com.ixranor.music.app.player.adapter;

import android.view.View;

public abstract interface QueueActionListener
{
  public abstract void onLikeClick(int paramInt1, View paramView, int paramInt2);
  
  public abstract void onMoreClick(int paramInt1, String paramString1, String paramString2, int paramInt2);
}
