/*
 * Binds Song items of a ListPager to row views, reusing each row's SongViewHolder stored under the
 * view_holder tag. Each bind writes the title, the hit count and the cover, and it attaches the
 * activity's shared song click listener. It also tags the row with its Song, so that listener can
 * tell which song was tapped.
 */
package com.ixranor.music.app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.utils.ui.UiHelper;

final class SongListAdapter extends ItemViewAdapter
{
    final ListPager owner;
    LayoutInflater inflater = null;
    /**
     * Two slots that both start at -1; setSelectedIndex writes slot 1, and setSelection replaces
     * the whole array.
     */
    private int[] selection = new int[2];
    public SongListAdapter(ListPager paramListPager)
    {
        this.owner = paramListPager;
        inflater = LayoutInflater.from(paramListPager.activity);
        selection[0] = -1;
        selection[1] = -1;
    }
    @Override
    public final View getItemView(int paramInt, View paramView)
    {
        Song song = (Song)items.get(paramInt);
        SongViewHolder holder;
        // A view is inflated only when none is recycled; a recycled view already carries its
        // holder.
        if (paramView == null)
        {
            paramView = inflater.inflate(2130903304, null);
            holder = new SongViewHolder(owner);
            holder.coverView = ((ImageView)paramView.findViewById(R.id.my_list_cover));
            holder.titleView = ((TextView)paramView.findViewById(R.id.my_list_title));
            holder.countView = ((TextView)paramView.findViewById(R.id.my_list_count));
            holder.actionButton = ((Button)paramView.findViewById(R.id.op_btn));
            paramView.setTag(R.id.view_holder, holder);
        }else {
            holder = (SongViewHolder)paramView.getTag(R.id.view_holder);
        }
        holder.titleView.setText(song.getTitle());
        holder.countView.setText("收听次数： " + song.getHits());
        UiHelper.setSongBackground(holder.coverView,song);
        paramView.setOnClickListener(this.owner.activity.songClickListener);
        // The Song is stored again on every bind because a recycled row may now show a different
        // song.
        paramView.setTag(2131230794, song);
        return paramView;
    }

    public final void setSelectedIndex(int paramInt)
    {
        this.selection[1] = paramInt;
        notifyDataSetChanged();
    }

    /**
     *设置当前播放列表条目
     */
    public final void setSelection(int[] selection)
    {
        // The caller's array is stored as is, so later changes the caller makes to it show up
        // here.
        this.selection = selection;
        notifyDataSetChanged();
    }
}
