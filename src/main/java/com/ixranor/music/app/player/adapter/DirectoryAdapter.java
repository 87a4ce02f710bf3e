/*
 * Lists directories with checkboxes and keeps their selected names in a single string, with each
 * name wrapped as "$name$". The constructor puts every item name into that string once.
 * DirectoryCheckListener then adds or removes names as boxes toggle, and getSelectedPaths returns
 * the current string.
 */
package com.ixranor.music.app.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.music.app.player.entity.DirectoryItem;

import java.util.List;

public final class DirectoryAdapter
  extends BaseAdapter
{
  private LayoutInflater inflater;
  private List<DirectoryItem> items = null;
  /**
   * Format is the wrapped names joined directly, e.g. "$music$$podcasts$".
   */
  String selection = "";
  
  public DirectoryAdapter(Context paramContext, List<DirectoryItem> paramList)
  {
    inflater = LayoutInflater.from(paramContext);
    items = paramList;
    if (paramList != null)
    {
      for (DirectoryItem directoryItem : paramList)
      {
        String str = directoryItem.getName();
        // Duplicate names are kept once: names "a", "b", "a" give "$a$$b$".
        if (selection.toString().indexOf("$" + str + "$") == -1) {
          selection += "$" + str + "$";
        }
      }
    }
  }
  
  public final String getSelectedPaths()
  {
    return selection;
  }
  
  public final void setSelectedPaths(String paramString)
  {
    selection = paramString;
  }
  
  public final int getCount()
  {
    // A null list shows as empty; getView relies on this because it reads items without a null
    // check.
    if (items == null) {
      return 0;
    }
    return items.size();
  }
  
  public final Object getItem(int paramInt)
  {
    if (items == null) {
      return null;
    }
    return items.get(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    DirectoryViewHolder localDirectoryViewHolder = null;
    DirectoryItem localDirectoryItem = items.get(paramInt);
    String str = localDirectoryItem.getName();
    if (paramView == null)
    {
      // The byte argument only picks the package-visible holder constructor.
      localDirectoryViewHolder = new DirectoryViewHolder(this, (byte)0);
      paramView = inflater.inflate(2130903313, null);
      localDirectoryViewHolder.icon = ((ImageView)paramView.findViewById(2131231765));
      localDirectoryViewHolder.title = ((TextView)paramView.findViewById(2131231766));
      localDirectoryViewHolder.checkBox = ((CheckBox)paramView.findViewById(2131231767));
      paramView.setTag(localDirectoryViewHolder);
    }
    else
    {
      localDirectoryViewHolder = (DirectoryViewHolder)paramView.getTag();
    }
    localDirectoryViewHolder.icon.setImageResource(2130837741);
    localDirectoryViewHolder.title.setText(str);
    // The new listener is set before setChecked, so a recycled checkbox cannot report this item's
    // state to an earlier row's listener; if setChecked changes the box, the new listener updates
    // the selection for this item.
    localDirectoryViewHolder.checkBox.setOnCheckedChangeListener(new DirectoryCheckListener(this, str, localDirectoryItem));
    localDirectoryViewHolder.checkBox.setChecked(localDirectoryItem.isChecked());
    return paramView;
  }
}
