package com.ixranor.music.app.me;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.ImageLoaderHelper;

/**
 * 金币排行榜适配器
 */
final class MoneySortGoldAdapter extends ItemViewAdapter {
    final MeMoneySortGold sort;
    LayoutInflater inflater = null;

    public MoneySortGoldAdapter(MeMoneySortGold sorts) {
        sort = sorts;
        inflater = LayoutInflater.from(sorts);
    }

    @Override
    public final View getItemView(int position, View convertView) {
        JsonMap infoMap = (JsonMap) items.get(position);
        GoldViewHolder holder;

        if (convertView != null && convertView.getTag() instanceof GoldViewHolder) {
            holder = (GoldViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.me_money_sort_row, null);
            holder = new GoldViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.me_message_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.me_message_row_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.me_sort_name);
            holder.rankView = (TextView) convertView.findViewById(R.id.me_sort_order);
            convertView.setTag(holder);
        }

        String name = infoMap.getString("nick_name");
        String imsi = infoMap.getString("imsidn");
        holder.nameView.setText(StringUtils.isBlank(name) ? StringUtils.maskMiddle(imsi) : name);
        holder.scoreView.setText(new StringBuilder()
                .append(StringUtils.parseIntOrZero(infoMap.getString("GOLDCOIN"))).toString());
        ImageLoaderHelper.getImageLoader(sort).displayImage(infoMap.getUrl(),
                holder.avatarView,
                ImageLoaderHelper.roundedOptions(sort.getResources().getDimensionPixelOffset(R.dimen.wenda_round_corner)));

        if (position == 0) {
            holder.rankView.setText("1");
            holder.rankView.setTextColor(sort.getResources().getColor(R.color.me_sort_order_1));
        } else if (position == 1) {
            holder.rankView.setText("2");
            holder.rankView.setTextColor(Color.GREEN);
        } else if (position == 2) {
            holder.rankView.setText("3");
            holder.rankView.setTextColor(Color.BLUE);
        } else {
            holder.rankView.setText(String.valueOf(position + 1));
            holder.rankView.setTextColor(Color.GRAY);
        }

        return convertView;
    }

    static final class GoldViewHolder {
        ImageView avatarView;

        TextView nameView;

        TextView scoreView;

        TextView rankView;
    }
}
