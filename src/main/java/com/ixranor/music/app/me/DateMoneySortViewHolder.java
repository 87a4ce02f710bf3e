/*
 * Keeps a ranking row's icon, name and score views, found once per inflated row.
 */
package com.ixranor.music.app.me;

import android.widget.ImageView;
import android.widget.TextView;

final class DateMoneySortViewHolder
{
  ImageView icon;
  TextView nickName;
  TextView score;
  final DateMoneySortAdapter adapter;

  DateMoneySortViewHolder(DateMoneySortAdapter paramDateMoneySortAdapter)
  {
    this.adapter = paramDateMoneySortAdapter;
  }
}
