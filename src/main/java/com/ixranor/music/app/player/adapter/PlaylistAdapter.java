/*
 * Shows playlist rows from String[] entries: [0] is an id kept as the title's tag, [1] the title,
 * [2] an image file path, and an optional [3] subtitle. The image is decoded from disk on each
 * getView call. The placeholder resource from the constructor is shown when there is no usable
 * image.
 */
package com.ixranor.music.app.player.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class PlaylistAdapter
  extends BaseAdapter
{
  private Context context = null;
  /**
   * Drawable shown when an entry has no image path or its file cannot be decoded.
   */
  private int placeholderResId;
  private List<String[]> items = null;
  
  public PlaylistAdapter(Context paramContext, List<String[]> paramList, int paramInt)
  {
    context = paramContext;
    items = paramList;
    placeholderResId = paramInt;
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
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder holder;
    if (paramView == null)
    {
      holder = new ViewHolder(this);
      paramView = LayoutInflater.from(context).inflate(2130903187, null);
      holder.icon = ((ImageView)paramView.findViewById(2131231320));
      holder.title = ((TextView)paramView.findViewById(2131231322));
      holder.subtitle = ((TextView)paramView.findViewById(2131231323));
      holder.icon2 = ((ImageView)paramView.findViewById(2131231321));
      paramView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)paramView.getTag();
    }
    Bitmap localBitmap = null;
    String imagePath = items.get(paramInt)[2];
    // An empty path skips decoding; decodeFile returns null for a missing or unreadable file,
    // which also falls back to the placeholder.
    if ((!TextUtils.isEmpty(imagePath)) && ((localBitmap = BitmapFactory.decodeFile(imagePath)) != null)) {
      holder.icon.setImageBitmap(localBitmap);
    } else {
      holder.icon.setImageResource(placeholderResId);
    }
    holder.title.setText(items.get(paramInt)[1]);
    // Three-element entries hide the subtitle with GONE, so it takes no space; four or more show
    // element [3].
    if (items.get(paramInt).length > 3)
    {
      holder.subtitle.setText(items.get(paramInt)[3]);
      holder.subtitle.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.subtitle.setVisibility(View.GONE);
    }
    // The id is kept on the title view so code that gets the row view can read it back.
    holder.title.setTag(items.get(paramInt)[0]);
    holder.icon2.setImageResource(2130838321);
    return paramView;
  }
}
