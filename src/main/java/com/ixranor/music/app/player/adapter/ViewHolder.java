/*
 * Caches the two images and two text views of a playlist row for PlaylistAdapter.getView.
 */
package com.ixranor.music.app.player.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder
{
  public ImageView icon;
  public ImageView icon2;
  public TextView subtitle;
  public TextView title;
  
  public ViewHolder(PlaylistAdapter paramPlaylistAdapter) {}
}
