/*
 * Caches the index, title, artist, like and more views of a queue row so QueueAdapter.getView
 * looks them up once per inflated view.
 */
package com.ixranor.music.app.player.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

public final class QueueViewHolder
{
  public TextView artistView;
  public TextView indexView;
  public ImageButton likeButton;
  public ImageButton moreButton;
  public TextView titleView;
  
  public QueueViewHolder(QueueAdapter paramQueueAdapter) {}
}
