package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

/**
 * Hands the clicked item to MeBroadcast.addToAdapter; the item is fixed when the row is bound.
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
    MeBroadcast.addToAdapter(this.adapter.broadcast, this.item);
  }
}
