/*
 * Backs a grid of alliance offers where each cell shows one JsonMap row from the server list,
 * using the owning CooperationAllianceMember screen as context for the image loader. Views are
 * looked up once per inflated cell and cached in a ViewHolder kept as the view tag. Each cell's
 * status view gets an AppDownloadClickListener bound to that row's map.
 */
package com.ixranor.music.app.memberrights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.ImageLoaderHelper;

import java.util.List;

final class AllianceAdapter extends BaseAdapter {
    final CooperationAllianceMember member;
    private List items;
    private LayoutInflater inflater;

    public AllianceAdapter(CooperationAllianceMember cooperationalliancemember1, Context context, List list) {
        items = null;
        inflater = null;
        member = cooperationalliancemember1;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null for an index at or past the end so getView can stop early instead of
        // throwing; with 3 items, i = 3 gives 4 > 3 and null.
        return items == null || i + 1 > items.size() ? null : (JsonMap) items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        // Only a fresh cell is inflated and searched for its children; a recycled cell reuses the
        // holder from its tag.
        if (view == null) {
            viewholder = new ViewHolder(this, (byte) 0);
            view = inflater.inflate(2130903141, null);
            viewholder.icon = (ImageView) view.findViewById(2131231148);
            viewholder.nameView = (TextView) view.findViewById(2131231150);
            viewholder.priceView = (TextView) view.findViewById(2131231151);
            viewholder.descView = (TextView) view.findViewById(2131231152);
            viewholder.statusView = (TextView) view.findViewById(2131231153);
            viewholder.buttonView = (TextView) view.findViewById(2131231149);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        JsonMap jsonmap = (JsonMap) getItem(i);
        // With no map for this index the recycled cell is returned unchanged, still showing
        // whatever it was last bound to.
        if (jsonmap == null)
            return view;
        viewholder.nameView.setText(jsonmap.getString("appName"));
        viewholder.priceView.setText(jsonmap.getString("fav_title"));
        // The download count gets a fixed suffix; a null value becomes the text "null" through
        // String.valueOf.
        viewholder.descView.setText((new StringBuilder(String.valueOf(jsonmap.getString("down_times")))).append("\u6B21").toString());
        String s = jsonmap.getString("pro_content");
        // Visibility is set in both branches because a recycled cell keeps whatever visibility its
        // last row left.
        if (StringUtils.isBlank(s)) {
            viewholder.buttonView.setVisibility(View.GONE);
        } else {
            viewholder.buttonView.setVisibility(View.VISIBLE);
            viewholder.buttonView.setText(s);
        }
        s = jsonmap.getString("appBannerUrl");
        // A new listener is attached on every bind so a recycled cell's click refers to the row
        // now shown.
        viewholder.statusView.setOnClickListener(new AppDownloadClickListener(this, jsonmap));
        // Only a null URL falls back to the bundled placeholder drawable; any other value, blank
        // included, is handed to the image loader.
        if (s == null)
            viewholder.icon.setImageResource(2130837993);
        else
            ImageLoaderHelper.getImageLoader(member).displayImage(s, viewholder.icon, ImageLoaderHelper.simpleOptions());
        return view;
    }
}
