/*
 * On click, asks MeBroadcast to load its next page.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class MeBroadcastClickListener
implements View.OnClickListener
{
  final MeBroadcast broadcast;

  MeBroadcastClickListener(MeBroadcast paramMeBroadcast)
  {
    this.broadcast = paramMeBroadcast;
  }

  public final void onClick(View paramView)
  {
    this.broadcast.loadNextPage();
  }
}
