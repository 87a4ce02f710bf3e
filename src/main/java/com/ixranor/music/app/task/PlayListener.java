/*
 * Click handler that asks the application object to play the clicked song within the given list,
 * then opens PlayerMainActivity. The context is held only through a weak reference, so the
 * listener does not keep an activity alive.
 */
package com.ixranor.music.app.task;

import android.content.Context;
import android.view.View;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.player.PlayerMainActivity;
import com.ixranor.music.app.player.entity.Song;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 播放监听
 * 
 */
public class PlayListener implements View.OnClickListener {

	private WeakReference<Context> ctxRef;
	private Song data;
	private List<Song> songList;
	public PlayListener(Context ctx, Song data, List<Song> songList){
		this.ctxRef = new WeakReference<Context>(ctx);
		this.data = data;
		this.songList = songList;
	}

	@Override
	public void onClick(View v) {
		Context ctx = ctxRef.get();
		((MusicApp) ctx.getApplicationContext()).player(
				this.data.getId(), 0, null, songList);
		// Called after the player call, so the screen opens once playback has been requested.
		IntentUtils.getInstance().startActivity(ctx,
				PlayerMainActivity.class);
	}

}
