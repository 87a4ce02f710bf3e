/*
 * Holds the icon and label views of one EditableItemAdapter cell; getView fills iconView and
 * titleView and stores the holder as the cell's tag.
 */
package com.ixranor.music.app.trafficbank.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

    ImageView iconView;      // 普通item图标
    ImageView extraIconView; // 附加图标
    TextView titleView;      // item的文字说明
    final EditableItemAdapter owner;

    ItemViewHolder(EditableItemAdapter editableItemAdapter) {
        owner = editableItemAdapter;
        titleView = null;
        iconView = null;
        extraIconView = null;
    }

}
