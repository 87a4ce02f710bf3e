/*
 * Binds circle records from the inherited list to grid cells with a name and an icon, and opens
 * CircleMain for the tapped circle. bindView reuses the holder stored in the cell's tag and sets
 * the name from "qz_name". It passes the icon to UIUtils.displayListBitmap with
 * main_circle_title_icon as the default resource. It also attaches a new click listener on every
 * bind.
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
import com.ixranor.music.app.newcircle.CircleMain;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.utils.ui.UIUtils;

/**
 * 圈子列表适配器
 */
public class CircleAdapter extends CommonListAdapter {

    private Context ctx = null;
     private LayoutInflater layoutInflater = null;
    
    
    public CircleAdapter(Context ctx) {
        super();
        this.ctx = ctx;
         this.layoutInflater = LayoutInflater.from(ctx);  
    }
    
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listener below captures this position's record; a recycled cell
        // gets a new listener with its new record.
        final MapBean data = (MapBean)list.get(position);
        ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.new_circle_gridlabel_item, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.circle_icon);
            holder.tvName = (TextView)convertView.findViewById(R.id.circle_name);
            convertView.setTag(holder);
            
        }else{ 
               holder = (ViewHolder)convertView.getTag();
            }
        
        holder.tvName.setText(data.get("qz_name"));
        
        UIUtils.displayListBitmap(holder.ivIcon,R.drawable.main_circle_title_icon, data);
        
        //添加点击
        convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx , CircleMain.class);
				intent.putExtra("qz_name", data.get("qz_name"));
				// qz_id is put as the String that data.get returns, so the receiving screen reads
				// it as a String extra.
				intent.putExtra("qz_id", data.get("qz_id"));
				intent.putExtra("icon",data.getIconurl());
				// Started from a plain Context, with no request for a result.
				ctx.startActivity(intent);
			}
        	
        });
        
        return convertView;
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
