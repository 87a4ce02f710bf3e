/*
 * Binds each JsonMap item to a tianyi_item row. A row's child views are looked up once and cached
 * in an ItemViewHolder stored as the view's tag, which later calls reuse. The item's image
 * background, its "name", "desc" and "sorce" texts and a click listener are set on each call.
 */
package com.ixranor.music.app.category;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class ItemAdapter extends ItemViewAdapter {
    final TianYiMain main;
    private LayoutInflater inflater;

    public ItemAdapter(TianYiMain main) {
        this.main = main;
        this.inflater = null;
        this.inflater = LayoutInflater.from(main);
    }
    
	@Override
	public final View getItemView(int pos, View view) {
        JsonMap songMap = (JsonMap)items.get(pos);
        ItemViewHolder holder;
        // A recycled view is reused only if its tag is one of our holders; otherwise a fresh row
        // is inflated.
        if (view == null || !(view.getTag() instanceof ItemViewHolder)) {
            view = inflater.inflate(R.layout.tianyi_item, null);
            // The byte argument only selects the package-visible constructor.
            holder = new ItemViewHolder(this, (byte)0);
            holder.imageView = (ImageView)view.findViewById(R.id.picture);
            holder.titleView = (TextView)view.findViewById(R.id.name_text);
            holder.descView = (TextView)view.findViewById(R.id.desc_text);
            holder.sourceView = (TextView)view.findViewById(R.id.source_text);
            holder.actionButton = (Button)view.findViewById(R.id.action_button);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder)view.getTag();
        }
        // The default album drawable is passed together with the item's map for UiHelper to set
        // the background.
        UiHelper.setBackgroundFromInfo(holder.imageView,
                R.drawable.pic_ablum_default, songMap);
        holder.titleView.setText(songMap.getString("name"));
        holder.descView.setText(songMap.getString("desc"));
        holder.sourceView.setText(songMap.getString("sorce"));
        // Each bind attaches a new listener to the button, replacing the one set on an earlier
        // bind of a reused row.
        holder.actionButton.setOnClickListener(new ItemClickListener(this));
        return view;
    }
}
