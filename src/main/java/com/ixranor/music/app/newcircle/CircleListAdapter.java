/*
 * Binds circle rows for the topic activity, reusing recycled views through a view holder and
 * deciding which row is selected. Each bind rereads the saved circle id from preferences, marks
 * the matching item, and attaches a fresh click listener to the title, icon and row so a tap
 * anywhere on the row selects it.
 */
package com.ixranor.music.app.newcircle;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class CircleListAdapter extends ItemViewAdapter {
	final CircleAddTopic topic;
	LayoutInflater inflater=null;

	public CircleListAdapter(CircleAddTopic topic) {
		super();
		this.topic = topic;
		inflater=LayoutInflater.from(topic);
	}

	@Override
	public final View getItemView(int index, View convertView) {
		JsonMap item = (JsonMap)items.get(index);
		CircleViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.new_topic_list_item, null);
			holder = new CircleViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_icon);
			holder.title = (TextView)convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CircleViewHolder)convertView.getTag();
		}
		holder.title.setText(item.getString("qz_name"));
		SharedPreferences sp = topic.getSharedPreferences("musicsetting", 0);
		// Read on every bind, so a choice saved by the click listener applies on the next redraw;
		// -1 when nothing was saved.
		topic.defaultIndex=sp.getInt("saveCircleId", -1);
		// Fallback: with no circle chosen yet and no positive saved id, the first row becomes the
		// selection and its name and id go onto the activity.
		if (StringUtils.isBlank(topic.circleName)&&index==0&&topic.defaultIndex<=0)
		{
			item.setFlag(true);
			topic.circleId = StringUtils.parseIntOrZero(item.getString("qz_id"));
			topic.circleName = item.getString("qz_name");
		}
		// The saved id wins: a saved 12 flags the row whose qz_id is 12 and overwrites the circle
		// name and id that the fallback may have set.
		if (item.getInt("qz_id") == topic.defaultIndex) {
			item.setFlag(true);
			topic.circleId = StringUtils.parseIntOrZero(item.getString("qz_id"));
			topic.circleName = item.getString("qz_name");
		}
		if (item.isFlag()) {
			holder.icon.setBackgroundResource(R.drawable.music_selected);
		} else {
			holder.icon.setBackgroundResource(R.drawable.music_select);
		}
		
		CircleItemClickListener listener = new CircleItemClickListener(this, holder.icon, item, index);
		holder.title.setOnClickListener(listener);
		holder.icon.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		
		return convertView;
	}
}
