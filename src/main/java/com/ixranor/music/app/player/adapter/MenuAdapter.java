/*
 * Shows menu entries where each int[] holds a background drawable id and a label string id. Each
 * row's button gets a MenuItemClickListener that reports the row position to the
 * OnMenuActionListener.
 */
package com.ixranor.music.app.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public final class MenuAdapter
  extends BaseAdapter
{
  private Context context = null;
  private List<int[]> items = null;
  /**
   * Package-visible because MenuItemClickListener reads it at click time, so a listener set after
   * binding still receives clicks.
   */
  OnMenuActionListener listener;
  
  public MenuAdapter(Context paramContext, List<int[]> paramList)
  {
    context = paramContext;
    items = paramList;
  }
  
  /**
   * Returns this so it can be chained onto the constructor.
   */
  public final MenuAdapter setOnMenuActionListener(OnMenuActionListener paramOnMenuActionListener)
  {
    listener = paramOnMenuActionListener;
    return this;
  }
  
  public final int getCount()
  {
    // The list must not be null; unlike DirectoryAdapter there is no empty fallback.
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
    MenuViewHolder localMenuViewHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(context).inflate(2130903240, null);
      localMenuViewHolder = new MenuViewHolder(this);
      localMenuViewHolder.button = ((Button)paramView.findViewById(2131231495));
      localMenuViewHolder.label = ((TextView)paramView.findViewById(2131231312));
      paramView.setTag(localMenuViewHolder);
    }
    else
    {
      localMenuViewHolder = (MenuViewHolder)paramView.getTag();
    }
    // item[0] is used as a background drawable id and item[1] as a string resource id for
    // setText(int).
    int[] item = items.get(paramInt);
    localMenuViewHolder.button.setBackgroundResource(item[0]);
    // The button is made non-focusable so it does not take focus away from the surrounding row.
    localMenuViewHolder.button.setFocusable(false);
    localMenuViewHolder.button.setFocusableInTouchMode(false);
    localMenuViewHolder.label.setText(item[1]);
    localMenuViewHolder.label.setTextSize(12.0F);
    // -1 is 0xFFFFFFFF, opaque white.
    localMenuViewHolder.label.setTextColor(-1);
    // A new listener on each bind makes a recycled row report its current position.
    localMenuViewHolder.button.setOnClickListener(new MenuItemClickListener(this, paramInt, paramView));
    return paramView;
  }
}
