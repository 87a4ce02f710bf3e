package com.ixranor.music.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixranor.component.adapter.HolderAdapter;
import com.ixranor.component.adapter.ViewHolder;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class ListItemAdapter extends HolderAdapter {

    final ActivityList activity;
    JsonMap currentItem = null;
    LayoutInflater inflater = null;

    public ListItemAdapter(ActivityList activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final View bindView(int position, View view, ViewHolder holder2) {
        this.currentItem = (JsonMap) this.items.get(position);// 得到当前位置map数据
        ListItemHolder holder = (ListItemHolder) holder2;
        // 填充图像
        UiHelper.setBackgroundFromInfo(holder.itemLayout, R.drawable.image_ward_banner,
                currentItem);
        // 如果有活动类型，则点击该元素加载活动详情内容
        if (currentItem.getInt("type") > 0) {
            // 解除页面点击事件，只让特定按钮可点击
            view.setOnClickListener(null);
            holder.itemLayout.setOnClickListener(null);
            holder.actionButton.setVisibility(View.VISIBLE);
            // 按钮点击加载对应事件
            ItemTypeClickListener typeClickListener = new ItemTypeClickListener(
                    this, currentItem);
            holder.actionButton.setOnClickListener(typeClickListener);

        } else {
            ItemWebClickListener listener = new ItemWebClickListener(this,
                    currentItem);
            view.setOnClickListener(listener);
            holder.itemLayout.setOnClickListener(listener);
            // 没有活动类型
            holder.actionButton.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final View createView(ViewHolder holder2) {
        View view = inflater.inflate(R.layout.layout_list_item, null);
        ListItemHolder holder = (ListItemHolder) holder2;
        holder.itemLayout = (LinearLayout) view
                .findViewById(R.id.layout_list_item);
        holder.actionButton = (Button) view.findViewById(R.id.btn_listitem);
        view.setTag(holder);

        return view;
    }

    @Override
    public final ViewHolder createHolder() {
        return new ListItemHolder(this);
    }

}
