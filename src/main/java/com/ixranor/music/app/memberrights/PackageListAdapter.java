/*
 * Adapter for the TransformMember package list, built from the server's JsonMap rows. Each row
 * shows an icon background and type label that depend on memberMode, the package name, an HTML
 * description, and a button whose PackageClickListener is rebuilt on every bind. Child views are
 * looked up once per inflated cell and cached in a PackageViewHolder tag.
 */
package com.ixranor.music.app.memberrights;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.music.api.parse.JsonMap;

import java.util.List;

final class PackageListAdapter extends BaseAdapter {
    final TransformMember member;
    private List items;
    private LayoutInflater inflater;

    public PackageListAdapter(TransformMember transformmember, Context context, List list) {
        items = null;
        inflater = null;
        member = transformmember;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items == null ? null : (JsonMap) items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        PackageViewHolder packageviewholder;
        if (view == null) {
            packageviewholder = new PackageViewHolder(this, (byte) 0);
            view = inflater.inflate(2130903352, null);
            packageviewholder.container = (LinearLayout) view.findViewById(2131231147);
            packageviewholder.icon = (ImageView) view.findViewById(2131231830);
            packageviewholder.name = (TextView) view.findViewById(2131231832);
            packageviewholder.type = (TextView) view.findViewById(2131231831);
            packageviewholder.description = (TextView) view.findViewById(2131231833);
            packageviewholder.button = (Button) view.findViewById(2131231834);
            view.setTag(packageviewholder);
        } else {
            packageviewholder = (PackageViewHolder) view.getTag();
        }
        JsonMap jsonmap = (JsonMap) items.get(i);
        // memberMode 1 gets one icon and label pair; any other value, not only 2, gets the second
        // pair.
        if (member.memberMode == 1) {
            packageviewholder.icon.setBackgroundResource(2130838160);
            packageviewholder.type.setText("\u97F3\u4E50\u4F1A\u5458");
        } else {
            packageviewholder.icon.setBackgroundResource(2130837849);
            packageviewholder.type.setText("\u6D41\u91CF\u4F1A\u5458");
        }
        packageviewholder.name.setText(jsonmap.getString("gprs_packet_name"));
        // The description is parsed as HTML before display.
        packageviewholder.description.setText(Html.fromHtml(jsonmap.getString("gprs_packet_desc")));
        // A fresh listener per bind keeps a recycled button tied to the row now shown.
        packageviewholder.button.setOnClickListener(new PackageClickListener(this, jsonmap));
        return view;
    }
}
