/*
 * Caches the button and label of a menu row for MenuAdapter.getView.
 */
package com.ixranor.music.app.player.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class MenuViewHolder
{
  public Button button;
  public TextView label;
  
  public MenuViewHolder(MenuAdapter paramMenuAdapter) {}
}
