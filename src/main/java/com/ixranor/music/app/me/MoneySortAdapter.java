/*
 * Binds ranking entries to me_money_sort_row views. The name is nick_name, or imsidn passed
 * through maskMiddle when nick_name is blank. The score is the value under scoreKey, parsed to an
 * int. The avatar is loaded from the map's URL with rounded corners. The rank is position + 1,
 * with fixed colours for the first three places.
 */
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
import com.ixranor.music.app.BaseActivity;
import com.ixranor.utils.ui.ImageLoaderHelper;

/**
 * 排行榜适配器：财富排行(MeMoneySort, "SCORE")和金币排行(MeMoneySortGold, "GOLDCOIN")，scoreKey为显示的字段
 */
final class MoneySortAdapter extends ItemViewAdapter {
    /**
     * Screen used as the Context for inflation, resources and the image loader.
     */
    final BaseActivity sort;
    /**
     * Map key of the score shown in each row; it is set once per adapter.
     */
    private final String scoreKey;
    LayoutInflater inflater = null;

    public MoneySortAdapter(BaseActivity sorts, String scoreKey) {
        sort = sorts;
        this.scoreKey = scoreKey;
        inflater = LayoutInflater.from(sorts);
    }

    @Override
    public final View getItemView(int position, View convertView) {
        JsonMap infoMap = (JsonMap) items.get(position);
        MoneySortViewHolder holder;

        // Only a view tagged with a MoneySortViewHolder is reused; any other view is replaced by a
        // freshly inflated row.
        if (convertView != null && convertView.getTag() instanceof MoneySortViewHolder) {
            holder = (MoneySortViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.me_money_sort_row, null);
            // The byte argument only selects the package-visible constructor, which delegates to
            // the private one.
            holder = new MoneySortViewHolder(this, (byte) 0);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.me_message_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.me_message_row_name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.me_sort_name);
            holder.rankView = (TextView) convertView.findViewById(R.id.me_sort_order);
            convertView.setTag(holder);
        }

        String name = infoMap.getString("nick_name");
        String imsi = infoMap.getString("imsidn");
        // A blank nickname falls back to the masked imsidn value.
        holder.nameView.setText(StringUtils.isBlank(name) ? StringUtils.maskMiddle(imsi) : name);
        // The score is parsed with parseIntOrZero and printed back, so the view shows the parsed
        // int rather than the raw string.
        holder.scoreView.setText(new StringBuilder()
                .append(StringUtils.parseIntOrZero(infoMap.getString(scoreKey))).toString());
        // The corner radius comes from the wenda_round_corner dimension in pixels.
        ImageLoaderHelper.getImageLoader(sort).displayImage(infoMap.getUrl(),
                holder.avatarView,
                ImageLoaderHelper.roundedOptions(sort.getResources().getDimensionPixelOffset(R.dimen.wenda_round_corner)));

        // Positions 0, 1 and 2 show "1", "2" and "3" in me_sort_order_1, green and blue; later
        // ones show position + 1 in gray, so position 9 shows "10". Every branch sets the colour,
        // because recycled rows keep the old one.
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
}
