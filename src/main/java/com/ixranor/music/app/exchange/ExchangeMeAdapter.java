/*
 * Renders exchange records, one row per JsonMap item, as gift name, user name and time. A new row
 * is inflated only when there is no view to reuse. Its three text views are cached in an
 * ExchangeMeItemHolder stored as the view's tag, so a reused row only gets new text.
 */
package com.ixranor.music.app.exchange;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

// Adapter that holds the list of exchange records.
final class ExchangeMeAdapter extends ItemViewAdapter {
    final ExchangeMe owner;
    LayoutInflater inflater = null;

    public ExchangeMeAdapter(ExchangeMe activity) {
        this.owner = activity;
        this.inflater = LayoutInflater.from(owner);
    }

    @Override
    public final View getItemView(int position, View convertView) {
        View view2;
        JsonMap map = (JsonMap) items.get(position);
        ExchangeMeItemHolder holder;
        if (convertView == null) {
            view2 = inflater.inflate(R.layout.exchange_me_list_item, null);
            holder = new ExchangeMeItemHolder(this);
            holder.giftView = (TextView) view2.findViewById(R.id.name);
            holder.userView = (TextView) view2.findViewById(R.id.singer);
            holder.timeView = (TextView) view2.findViewById(R.id.time);
            view2.setTag(holder);
        } else {
            view2 = convertView;
            // Any recycled view must come from this adapter, because its tag is cast straight to
            // ExchangeMeItemHolder.
            holder = (ExchangeMeItemHolder) convertView.getTag();
        }
        holder.giftView.setText(map.getString("giftName"));
        holder.userView.setText(map.getString("userName"));
        holder.timeView.setText(map.getString("time"));
        return view2;
    }
}
