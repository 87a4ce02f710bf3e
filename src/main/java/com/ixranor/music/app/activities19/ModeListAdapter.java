/*
 * Renders each mode of the auto chip-in screen from a JsonMap: a label made from name and total
 * score, and an icon showing whether the mode is flagged. Drawing a flagged row also writes its
 * mode_id into the screen's selectedModeId, so that field follows rendering, not clicks alone.
 * Each row gets a fresh click listener that holds the whole item list and that row's map.
 */
package com.ixranor.music.app.activities19;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class ModeListAdapter extends ItemViewAdapter {

    final Active19AutoChipIn autoChipInScreen;
    LayoutInflater inflater;

    public ModeListAdapter(Active19AutoChipIn Active19AutoChipIn) {
        autoChipInScreen = Active19AutoChipIn;
        inflater = null;
        inflater = LayoutInflater.from(Active19AutoChipIn);
    }

    @Override
    public final View getItemView(int i, View view) {
        ModeItemHolder modeItemHolder;
        JsonMap jsonmap = (JsonMap) items.get(i);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_mode, null);
            modeItemHolder = new ModeItemHolder(this);
            modeItemHolder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            modeItemHolder.labelView = (TextView) view.findViewById(R.id.tv_label);
            view.setTag(modeItemHolder);
        } else {
            modeItemHolder = (ModeItemHolder) view.getTag();
        }
        // For mode_name "Night" and sum_score 300 the label reads "Night ( 300"; the final append
        // adds nothing.
        modeItemHolder.labelView.setText((new StringBuilder(String.valueOf(jsonmap.getString("mode_name")))).append(" ( ").append(jsonmap.getInt("sum_score")).append("").toString());
        // If more than one item is flagged, selectedModeId ends up as the id of the last flagged
        // row drawn.
        if (jsonmap.isFlag()) {
            modeItemHolder.iconView.setBackgroundResource(R.drawable.mode_selected);
            autoChipInScreen.selectedModeId = jsonmap.getString("mode_id");
        } else {
            modeItemHolder.iconView.setBackgroundResource(R.drawable.mode_unselected);
        }
        // The listener is created on every bind, so a recycled view always refers to the item it
        // currently shows.
        view.setOnClickListener(new ModeItemClickListener(autoChipInScreen,items,jsonmap));
        return view;
    }
}
