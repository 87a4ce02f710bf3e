/*
 * ArrayAdapter over MenuItem entries that shows each entry's icon and title in a me_message_item
 * row. Views are looked up by id on every call and no holder is kept.
 */
package com.ixranor.music.app.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class ImageTextAdapter
  extends ArrayAdapter
{
  private ArrayList items;
  private LayoutInflater inflater;

  public ImageTextAdapter(Context context, ArrayList items)
  {
    super(context, R.layout.me_message_item, items);
    // The same list is passed to the superclass and kept here, so both read the same entries.
    this.items = items;
    this.inflater=LayoutInflater.from(context);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled view is reused as it is and refilled below.
    if (convertView == null)
      convertView=inflater.inflate(R.layout.me_message_item, null);
    MenuItem menuItem = (MenuItem)this.items.get(position);
    if (menuItem != null) {
		  ImageView icon = (ImageView) convertView.findViewById(R.id.me_message_item_icon);
		  icon.setImageDrawable(menuItem.icon);
		  TextView title = (TextView) convertView.findViewById(R.id.me_message_item_title);
		  title.setText(menuItem.title);
    } else convertView = null;
    return convertView;
	}

}
