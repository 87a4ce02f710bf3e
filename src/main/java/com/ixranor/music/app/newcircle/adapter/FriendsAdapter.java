/*
 * Binds friend records to grid cells with a nickname and an avatar, and opens MyFriendsMain for
 * the tapped friend. bindView reuses the holder stored in the cell's tag and sets a new click
 * listener with the current record on each bind. doViewUser passes the whole MapBean to
 * Bundles.writeToIntent rather than picking single extras as CommentAdapter does with "user_id".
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
import com.ixranor.utils.ui.Bundles;
import com.ixranor.utils.ui.UIUtils;

/**
 * 好友列表适配器
 */
public class FriendsAdapter extends CommonListAdapter {

    private Context ctx = null;
     private LayoutInflater layoutInflater = null;
    
    
    public FriendsAdapter(Context ctx) {
        super();
        this.ctx = ctx;
        layoutInflater = LayoutInflater.from(ctx);
    }
    
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final MapBean data = (MapBean)list.get(position);
        ViewHolder holder = null;
        if(convertView == null)
        {
            // Reuses the circle_icon and circle_name view ids, here in the new_circle_grid_item
            // layout.
            convertView = layoutInflater.inflate(R.layout.new_circle_grid_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.circle_icon);
            holder.tvName = (TextView)convertView.findViewById(R.id.circle_name);
            convertView.setTag(holder);
            
        }else{ 
               holder = (ViewHolder)convertView.getTag();
            }
        
        
        // The name comes from "nick_name", while CommentAdapter reads "user_nickname" from its
        // records.
        holder.tvName.setText(data.get("nick_name"));
        // Loads the avatar through UIUtils.displayListBitmap, with the person drawable as the
        // default resource.
        UIUtils.displayListBitmap(holder.ivIcon,R.drawable.person, data);
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                doViewUser(data);
            }
        });
        
        return convertView;
    }
    private void doViewUser(MapBean data){
    	Intent intent = new Intent(ctx,MyFriendsMain.class);
		// Bundles.writeToIntent copies the record into the intent, so the profile screen reads its
		// fields as extras.
		Bundles.writeToIntent(intent, data);
		ctx.startActivity(intent);	
    }
    
    class ViewHolder
    {
        ImageView ivIcon;
        TextView tvName;
        public ViewHolder()
        {
            
        }
    } 
}
