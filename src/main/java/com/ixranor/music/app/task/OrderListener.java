/*
 * Click handler that puts a song's id and name into a MapBean and runs GetCbrtInfoForOrderTask
 * with it. The activity is held weakly, so a click after it is collected does nothing.
 */
package com.ixranor.music.app.task;

import android.app.Activity;
import android.view.View;

import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.http.bean.MapBean;

import java.lang.ref.WeakReference;

/**
 * 订购铃音监听
 * 
 */
public class OrderListener implements View.OnClickListener {

	private WeakReference<Activity> ctxRef;
	private Song data;
	public OrderListener(Activity ctx, Song data){
		this.ctxRef = new WeakReference<Activity>(ctx);
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		Activity ctx = ctxRef.get();
		if(ctx == null){
			return;
		}
		MapBean orderData = new MapBean();
		// Stored as a string under the key the task reads back.
		orderData.put("music_id", String.valueOf(this.data.getId()));
		orderData.put("name", this.data.getName());
		new GetCbrtInfoForOrderTask(ctx, orderData).execute("");
	}

}
