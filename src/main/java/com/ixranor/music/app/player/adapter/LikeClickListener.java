/*
 * Forwards a like-button click to the QueueAdapter's listener, with the song id parsed from
 * song[0], the clicked view and the row position.
 */
package com.ixranor.music.app.player.adapter;

import android.view.View;

final class LikeClickListener
  implements View.OnClickListener
{
  final QueueAdapter adapter;
  private final String[] song;
  private final int position;
  
  LikeClickListener(QueueAdapter paramQueueAdapter, String[] paramArrayOfString, int paramInt)
  {
    adapter = paramQueueAdapter;
    song = paramArrayOfString;
    position = paramInt;
  }
  
  public final void onClick(View paramView)
  {
    // Clicks are ignored while no listener is set; song[0] must parse as an int, or valueOf throws
    // NumberFormatException.
    if (adapter.listener != null) {
      adapter.listener.onLikeClick(Integer.valueOf(song[0]).intValue(), paramView, position);
    }
  }
}
