/*
 * Grid adapter that turns Record entries into icon-and-label cells. It adds an optional trailing
 * add cell, an edit mode that shows a delete icon and animates, and one position that can be
 * hidden. getCount, getItem and getView share one position rule: with showAddButton, the slot
 * after the last record is the add cell.
 */
package com.ixranor.music.app.trafficbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.music.app.trafficbank.R;
import com.ixranor.music.app.trafficbank.cache.Record;

import java.util.List;

public final class EditableItemAdapter extends BaseAdapter {

    Animation itemAnimation;               // 可编辑状态下item的动画效果
    public ImageView deleteIcon;           // 可删除item的删除标志的图标
    public boolean editMode;               // 是否可以编辑
    private Context context;               // Context上下文
    private List items = null;             // 存放Item的容器
    private int hiddenPosition;            // 隐藏Item的位置
    private boolean hideEnabled;           // 是否启用隐藏模式
    private boolean keepVisible;           // 为true时隐藏位置的Item仍保持可见
    private boolean showAddButton = false; // 是否在末尾显示“添加”项

    @Override
    public final int getCount() {
        // A null list still reports one cell. getView renders it as the add cell when
        // showAddButton is set, and with the layout's default icon and text otherwise.
        if (items == null) {
            return 1;
        }

        // Example: three records with showAddButton give four positions, and position 3 is the add
        // cell.
        if (showAddButton) {
            return items.size() + 1;
        }

        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        if (items == null) {
            return null;
        }

        if (index == items.size()) {
            return null;
        }
        return (Record) items.get(index);
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        ItemViewHolder holder = new ItemViewHolder(this);
        // Ignores convertView and inflates a new cell on every call; the context comes from the
        // parent each time.
        context = parent.getContext();

        View itemView = LayoutInflater.from(context).inflate(2130903153, null);

        holder.iconView = (ImageView) itemView.findViewById(R.id.grid_item_icon);
        holder.titleView = (TextView) itemView.findViewById(R.id.grid_item_label);
        // deleteIcon is a shared field, so after each call it points to the icon of the most
        // recently built cell.
        deleteIcon = (ImageView) itemView.findViewById(R.id.delete_icon);

        itemView.setTag(holder);

        if (editMode) {
            deleteIcon.setVisibility(View.VISIBLE);
            itemView.startAnimation(itemAnimation);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }

        Record record = null;

        if (showAddButton) {
            // Three cases reach here: a null list, an empty list, or the position past the last
            // record. For an empty list only position 0 exists, and it equals size, so it becomes
            // the add cell.
            if (items == null || items.size() <= 0 || items.size() == index) {
                // 添加Item
                if (items == null || index == items.size()) {
                    // The add cell replaces itemView with a separate layout, so the delete icon
                    // and animation applied above stay on the discarded view.
                    itemView = LayoutInflater.from(context).inflate(2130903084, null);
                    holder.iconView = (ImageView) itemView.findViewById(R.id.add_item_icon);
                    holder.titleView = (TextView) itemView.findViewById(R.id.add_item_label);

                    holder.iconView.setBackgroundResource(2130837865);
                }
            } else {
                record = (Record) items.get(index);
                holder.iconView.setBackgroundResource(record.getCount());
            }

            holder.titleView.setText((record == null ? "添加" : record.getLabel()));
        } else {
            if (items != null && items.size() > 0) {
                record = (Record) items.get(index);
                holder.iconView.setBackgroundResource(record.getCount());
            }
            if (record != null) {
                holder.titleView.setText(record.getLabel());
            }
        }

        // INVISIBLE keeps the cell's space in the grid, so the other cells do not shift;
        // keepVisible overrides the hiding.
        if (hideEnabled && index == hiddenPosition) {
            if (!keepVisible) {
                itemView.setVisibility(View.INVISIBLE);
            }
        }

        return itemView;
    }

}
