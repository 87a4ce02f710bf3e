/*
 * Handles a tap on one circle row as a single-choice selection: clears the flag on every item in
 * the activity's topic adapter, flags the tapped item, copies its name and id onto the activity,
 * saves the choice to preferences and refreshes the list so rows redraw.
 */
package com.ixranor.music.app.newcircle;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

import java.util.List;

final class CircleItemClickListener implements View.OnClickListener
{
	ImageView icon;
	final CircleListAdapter adapter;
	JsonMap item;
	int position=0;
	public CircleItemClickListener(CircleListAdapter circleListAdapter, ImageView icon,JsonMap item,Integer position)
	{
		this.adapter=circleListAdapter;
		this.position=0;
		this.item=item;
		this.position=position;
		this.icon=icon;
	}
	public void onClick(View v)
	{
		for(JsonMap man:(List<JsonMap>)adapter.topic.topicAdapter.items)
		{
			man.setFlag(false);
		}
		item.setFlag(true);
		adapter.topic.circleName=item.getString("qz_name");
		adapter.topic.circleId=item.getInt("qz_id");
		SharedPreferences sp= adapter.topic.getSharedPreferences("musicsetting", 0);
		// Rows past index 30 save 0 instead of the id, which the adapter's bind treats like no
		// saved choice because it checks for a saved id of 0 or less.
		if(position>30)
			sp.edit().putInt("saveCircleId", 0).commit();
		else
			sp.edit().putInt("saveCircleId",adapter.topic.circleId).commit();
		icon.setBackgroundResource(R.drawable.music_selected);
		adapter.topic.topicAdapter.notifyDataSetChanged();
	}
	
}
