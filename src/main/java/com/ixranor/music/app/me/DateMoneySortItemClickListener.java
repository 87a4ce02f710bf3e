/*
 * Holds the ranking screen and the entry bound to one row. The row's views all share this
 * listener, though its handler uses neither field.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class DateMoneySortItemClickListener
implements View.OnClickListener
{
  final MeDateMoneySort sort;
  JsonMap item;

  public DateMoneySortItemClickListener(MeDateMoneySort paramMeDateMoneySort, JsonMap paramJsonMap)
  {
    this.sort = paramMeDateMoneySort;
    this.item = null;
    this.item = paramJsonMap;
  }

  public final void onClick(View paramView)
  {
    // Clicking a ranking entry has no action
  }
}
