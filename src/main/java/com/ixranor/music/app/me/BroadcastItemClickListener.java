package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

/**
 * Hands the clicked item to MeBroadcast.access$2900; the item is fixed when the row is bound.
 */
final class BroadcastItemClickListener
implements View.OnClickListener
{
  final BroadcastAdapter adapter;
  JsonMap item;

  public BroadcastItemClickListener(BroadcastAdapter paramBroadcastAdapter, JsonMap paramJsonMap)
  {
    this.adapter = paramBroadcastAdapter;
    this.item = paramJsonMap;
  }

  public final void onClick(View paramView)
  {
    MeBroadcast.access$2900(this.adapter.broadcast, this.item);
  }
}
