/*
 * On click, asks MeConsumption to load its next page.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class MeConsumptionClickListener
implements View.OnClickListener
{
  final MeConsumption consumption;

  MeConsumptionClickListener(MeConsumption paramMeConsumption)
  {
    this.consumption = paramMeConsumption;
  }

  public final void onClick(View paramView)
  {
    this.consumption.loadNextPage();
  }
}
