/*
 * Click handler for the list footer's retry action that asks the owning ListPager to load its next
 * page.
 */
package com.ixranor.music.app.player;

import android.view.View;

final class FooterClickListener
  implements View.OnClickListener
{
  final ListPager pager;
  
  FooterClickListener(ListPager paramListPager)
  {
    pager = paramListPager;
  }
  
  public final void onClick(View paramView)
  {
    pager.loadNextPage();
  }
}
