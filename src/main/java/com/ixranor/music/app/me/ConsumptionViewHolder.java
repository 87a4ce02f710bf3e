/*
 * Keeps a score row's three views, found once per inflated row by ConsumptionAdapter.
 */
package com.ixranor.music.app.me;

import android.widget.TextView;

final class ConsumptionViewHolder
{
  TextView content;
  TextView score;
  TextView createTime;
  final MeConsumption consumption;

  ConsumptionViewHolder(MeConsumption paramMeConsumption)
  {
    this.consumption = paramMeConsumption;
  }
}
