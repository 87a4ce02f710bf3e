/*
 * Reports a menu button click to the adapter's listener with the position captured when the row
 * was bound.
 */
package com.ixranor.music.app.player.adapter;

import android.view.View;

final class MenuItemClickListener
  implements View.OnClickListener
{
  final MenuAdapter adapter;
  private final int position;
  private final View view;
  
  MenuItemClickListener(MenuAdapter paramMenuAdapter, int paramInt, View paramView)
  {
    adapter = paramMenuAdapter;
    position = paramInt;
    view = paramView;
  }
  
  public final void onClick(View paramView)
  {
    // Does nothing while no listener is set; the stored row view is not passed on.
    if (adapter.listener != null) {
      adapter.listener.onMenuAction(position);
    }
  }
}
