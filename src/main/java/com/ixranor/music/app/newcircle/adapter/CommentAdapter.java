/*
 * Binds comment records to rows showing an avatar, a nickname, the comment text and its date.
 * Tapping the avatar or the name opens MyFriendsMain for the commenter, using the record's
 * "user_id". bindView reuses the ViewHolder kept in the row's tag and makes a new Listener each
 * time, so a recycled row always points at its current record. The row body gets its own click
 * handler that does nothing.
 */
package com.ixranor.music.app.newcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.CommonListAdapter;
import com.ixranor.music.R;
import com.ixranor.music.app.newcircle.MyFriendsMain;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.utils.ui.UIUtils;

/**
 * 评论
 */
public class CommentAdapter extends CommonListAdapter {

    LayoutInflater layoutInflater = null;
    Context ctx = null;

    public CommentAdapter(Context ctx) {
        super();
        this.ctx = ctx;
        this.layoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        final MapBean data = (MapBean) list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_circle_comment_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.name);
            holder.tvEvent = (TextView) convertView.findViewById(R.id.event);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.createTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar is loaded through UIUtils.displayListBitmap, with the person drawable as the
        // default resource.
        UIUtils.displayListBitmap(holder.ivIcon, R.drawable.person, data);
        holder.tvName.setText(data.get("user_nickname"));
        holder.tvEvent.setText(data.get("content"));
        holder.tvCreateTime.setText(data.get("create_date"));

        // One listener object serves both the avatar and the name, so the two open the same
        // profile.
        Listener ev = new Listener(data);
        holder.ivIcon.setOnClickListener(ev);
        holder.tvName.setOnClickListener(ev);

        // Setting a listener marks the row clickable, so a tap on the row body is handled here,
        // where nothing happens, instead of reaching the list's item-click handling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    class Listener implements View.OnClickListener {
        MapBean data = null;

        public Listener(MapBean data) {
            this.data = data;
        }

        public void onClick(View v) {
            Intent intent = new Intent(ctx, MyFriendsMain.class);
            // user_id is passed as the String from data.get.
            intent.putExtra("user_id", data.get("user_id"));
            ctx.startActivity(intent);
        }
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvEvent;
        TextView tvCreateTime;
    }
}
