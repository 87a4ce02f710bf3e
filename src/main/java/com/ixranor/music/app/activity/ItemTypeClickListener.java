package com.ixranor.music.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.category.ClassMain;
import com.ixranor.music.app.coca.CocaActivity;
import com.ixranor.music.app.me.PersonalCenter;
import com.ixranor.music.app.player.ListMainActivity;

final class ItemTypeClickListener implements View.OnClickListener {

	final ListItemAdapter adapter;
	private JsonMap item = null;

	public ItemTypeClickListener(ListItemAdapter adapter, JsonMap item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		int type = this.item.getInt("type");
		if (type == 1){
			// 类型1不做处理
		}
		else if (type == 2)
			intent = new Intent(adapter.activity, ClassMain.class);
		else if (type == 3)
			intent = new Intent(adapter.activity, PersonalCenter.class);
		else if (type == 4)
			intent = new Intent(adapter.activity, ListMainActivity.class);
		else if (type == 5)
			intent = new Intent(adapter.activity, Active19Home.class);
		else if (type == 7)
			MusicApp.startAppWall(adapter.activity);
		else if (type == 8) {

		} else if (type == 9) {
			intent = new Intent(adapter.activity, ActivityWardNew.class);
		} else if (type == 10) {
			intent = new Intent(adapter.activity, CocaActivity.class);
		}else if(type == 11){
			String url = this.item.getString("url");
			Uri uri = Uri.parse(url);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(uri);
			adapter.activity.startActivity(Intent.createChooser(viewIntent, "Choose"));
		}else if(type == 12){
			//加载秒杀页面
			intent = new Intent(adapter.activity, BaseWebview.class);
			intent.putExtra("title", "音乐会员秒杀");// title
			intent.putExtra("url", ApiUrls.musicSecKillUrl(AppData.userId));
		}
		if (intent != null)
			adapter.activity.startActivity(intent);
	}
}
