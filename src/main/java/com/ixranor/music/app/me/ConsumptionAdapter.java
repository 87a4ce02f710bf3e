/*
 * Binds score entries, each a JsonMap, to rows showing content, score and creation time. The views
 * are looked up once per inflated row and kept in a ConsumptionViewHolder stored as the view's
 * tag. Row backgrounds alternate by position.
 */
package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;

final class ConsumptionAdapter extends ItemViewAdapter
{
  private LayoutInflater inflater = null;
  final MeConsumption consumption;

  public ConsumptionAdapter(MeConsumption paramMeConsumption)
  {
    this.consumption = paramMeConsumption;
    this.inflater = LayoutInflater.from(paramMeConsumption);
  }

  @Override
  public final View getItemView(int paramInt, View paramView)
  {
    ConsumptionViewHolder localConsumptionViewHolder;
    // The three fields are read as strings with getString and shown as they are.
    JsonMap localJsonMap = (JsonMap)this.items.get(paramInt);
    // Only a new row is inflated and has its views looked up; a recycled row reuses the holder
    // kept in its tag.
    if (paramView == null)
    {
      localConsumptionViewHolder = new ConsumptionViewHolder(this.consumption);
      paramView = this.inflater.inflate(R.layout.province_city_item_layout, null);
      localConsumptionViewHolder.content = ((TextView)paramView.findViewById(R.id.item_text));
      localConsumptionViewHolder.score = ((TextView)paramView.findViewById(R.id.score));
      localConsumptionViewHolder.createTime = ((TextView)paramView.findViewById(R.id.create_time));
      paramView.setTag(localConsumptionViewHolder);
    }
    else
    {
      localConsumptionViewHolder = (ConsumptionViewHolder)paramView.getTag();
    }
    localConsumptionViewHolder.content.setText(localJsonMap.getString("content"));
    localConsumptionViewHolder.score.setText(localJsonMap.getString("score"));
    localConsumptionViewHolder.createTime.setText(localJsonMap.getString("createtime"));
    // Even positions (0, 2, 4) get setting_bottom and odd positions get setting_center. Setting it
    // on every bind overwrites the background a recycled row had before.
    if (paramInt % 2 == 0)
      paramView.setBackgroundResource(R.drawable.setting_bottom);
    else
      paramView.setBackgroundResource(R.drawable.setting_center);
    return paramView;
  }
}
