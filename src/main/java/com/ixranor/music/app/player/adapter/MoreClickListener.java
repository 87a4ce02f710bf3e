/*
 * Forwards a "more" button click with the id parsed from song[0], song[1], song[3] and the row
 * position.
 */
package com.ixranor.music.app.player.adapter;

import android.view.View;

final class MoreClickListener
  implements View.OnClickListener
{
  final QueueAdapter adapter;
  private final String[] song;
  private final int position;
  
  MoreClickListener(QueueAdapter paramQueueAdapter, String[] paramArrayOfString, int paramInt)
  {
    adapter = paramQueueAdapter;
    song = paramArrayOfString;
    position = paramInt;
  }
  
  public final void onClick(View paramView)
  {
    // Ignored while no listener is set; song[0] must parse as an int.
    if (adapter.listener != null) {
      adapter.listener.onMoreClick(Integer.valueOf(song[0]).intValue(), song[1], song[3], position);
    }
  }
}
