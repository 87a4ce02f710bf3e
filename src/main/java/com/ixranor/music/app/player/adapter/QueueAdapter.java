/*
 * Shows play queue rows from String[] songs: [0] id, [1] title, [2] artist, [3] a value kept as
 * the title's tag and passed to onMoreClick, [4] "1" when liked. A shared int array holds the
 * current song id in [0] and a mode code in [1]. The row whose id equals [0] shows a mode-specific
 * indicator instead of its number. The like and more buttons forward clicks through the listener
 * set by setListener.
 */
package com.ixranor.music.app.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public final class QueueAdapter
  extends BaseAdapter
{
  private Context context = null;
  private List<String[]> items = null;
  QueueActionListener listener;
  /**
   * Replaced by the constructor's array, which must have at least two elements.
   */
  private int[] state = new int[2];
  
  public QueueAdapter(Context paramContext, List<String[]> paramList, int[] paramArrayOfInt)
  {
    context = paramContext;
    items = paramList;
    state = paramArrayOfInt;
  }
  
  public final QueueAdapter setListener(QueueActionListener paramQueueActionListener)
  {
    listener = paramQueueActionListener;
    return this;
  }
  
  public final void setMode(int paramInt)
  {
    // Writes into the array passed in, so any caller holding that same array sees the new mode.
    state[1] = paramInt;
    notifyDataSetChanged();
  }
  
  public final void setState(int[] paramArrayOfInt)
  {
    state = paramArrayOfInt;
    notifyDataSetChanged();
  }
  
  public final void removeItem(int paramInt)
  {
    // Later rows shift up one position; notifyDataSetChanged rebinds them so their click listeners
    // carry the new positions.
    items.remove(paramInt);
    notifyDataSetChanged();
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return items.get(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    QueueViewHolder localQueueViewHolder;
    if (paramView == null)
    {
      localQueueViewHolder = new QueueViewHolder(this);
      paramView = LayoutInflater.from(context).inflate(2130903333, null);
      localQueueViewHolder.indexView = ((TextView)paramView.findViewById(2131231804));
      localQueueViewHolder.titleView = ((TextView)paramView.findViewById(2131231806));
      localQueueViewHolder.artistView = ((TextView)paramView.findViewById(2131231807));
      localQueueViewHolder.moreButton = ((ImageButton)paramView.findViewById(2131231809));
      localQueueViewHolder.likeButton = ((ImageButton)paramView.findViewById(2131231808));
      paramView.setTag(localQueueViewHolder);
    }
    else
    {
      localQueueViewHolder = (QueueViewHolder)paramView.getTag();
    }
    String[] song = items.get(paramInt);
    // With state {42, 2}, the row whose song[0] is "42" gets the mode-2 background and no number;
    // modes 3 and 4 share another background, and mode 5 shows the number.
    if (Integer.valueOf(song[0]).intValue() == state[0])
    {
      localQueueViewHolder.indexView.setText("");
      if (state[1] == 2) {
        localQueueViewHolder.indexView.setBackgroundResource(2130838156);
      } else if ((state[1] == 3) || (state[1] == 4)) {
        localQueueViewHolder.indexView.setBackgroundResource(2130838157);
      } else if (state[1] == 5) {
        // Evaluated left to right, so the integer sum comes first: position 0 shows "1", not "01".
        localQueueViewHolder.indexView.setText(paramInt + 1 + "");
        localQueueViewHolder.indexView.setBackgroundResource(0);
      }
    }
    else
    {
      localQueueViewHolder.indexView.setText(paramInt + 1 + "");
      localQueueViewHolder.indexView.setBackgroundResource(0);
    }
    localQueueViewHolder.titleView.setText(song[1]);
    localQueueViewHolder.titleView.setTag(song[3]);
    localQueueViewHolder.artistView.setText(song[2]);
    localQueueViewHolder.artistView.setTag(song[0]);
    // song[4] must not be null; only the exact string "1" counts as liked.
    if (song[4].equals("1")) {
      localQueueViewHolder.likeButton.setBackgroundResource(2130837950);
    } else {
      localQueueViewHolder.likeButton.setBackgroundResource(2130837742);
    }
    // Stores the liked flag on the button so it can be read back from the view.
    localQueueViewHolder.likeButton.setTag(song[4]);
    localQueueViewHolder.likeButton.setOnClickListener(new LikeClickListener(this, song, paramInt));
    localQueueViewHolder.moreButton.setOnClickListener(new MoreClickListener(this, song, paramInt));
    // Both buttons are made non-focusable so the row itself stays clickable in the list.
    localQueueViewHolder.likeButton.setFocusable(false);
    localQueueViewHolder.likeButton.setFocusableInTouchMode(false);
    localQueueViewHolder.moreButton.setFocusable(false);
    localQueueViewHolder.moreButton.setFocusableInTouchMode(false);
    return paramView;
  }
}
