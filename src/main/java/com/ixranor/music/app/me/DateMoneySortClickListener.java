/*
 * On click, reloads the ranking screen by calling MeDateMoneySort.loadData.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class DateMoneySortClickListener
implements View.OnClickListener
{
  final MeDateMoneySort sort;

  DateMoneySortClickListener(MeDateMoneySort paramMeDateMoneySort)
  {
    this.sort = paramMeDateMoneySort;
  }

  public final void onClick(View paramView)
  {
    this.sort.loadData();
  }
}
