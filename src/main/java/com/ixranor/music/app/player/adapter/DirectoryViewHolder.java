/*
 * Caches the icon, title and checkbox of a directory row so that getView looks them up once per
 * inflated view.
 */
package com.ixranor.music.app.player.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class DirectoryViewHolder
{
  public CheckBox checkBox;
  public ImageView icon;
  public TextView title;
  
  private DirectoryViewHolder(DirectoryAdapter paramDirectoryAdapter) {}
  
  /**
   * The byte parameter only tells this constructor apart from the private one.
   */
  DirectoryViewHolder(DirectoryAdapter paramDirectoryAdapter, byte paramByte)
  {
    this(paramDirectoryAdapter);
  }
}
