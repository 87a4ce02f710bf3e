/*
 * Callback that receives the position of the tapped menu entry.
 */
package com.ixranor.music.app.player.adapter;

public abstract interface OnMenuActionListener
{
  public abstract void onMenuAction(int paramInt);
}
