/*
 * Opens the right screen or action when an item in a dynamic feed is tapped, choosing by
 * dynamicType. Song types fetch song details on a background task, show a wait dialog meanwhile
 * and then hand the song to the app to play. Circle and friend types fetch a MapBean in the
 * background and start the matching activity with it; other types start an activity directly or do
 * nothing. The activity passed in is used for every dialog, toast and activity start.
 */
package com.ixranor.music.listener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ixranor.common.system.IntentUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.StatRes;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.musicpackage.MusicPackageMain;
import com.ixranor.music.app.newcircle.CircleMain;
import com.ixranor.music.app.newcircle.CircleMainTopic;
import com.ixranor.music.app.newcircle.MyFriendsMain;
import com.ixranor.music.app.orderbusiness.OrderBusinessList;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.config.Urls;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.tools.DialogUtils;
import com.ixranor.utils.ui.Bundles;

/**
 * 动态列表点击
 * @ClassName: DynamicClickListener 
 */
public class DynamicClickListener implements View.OnClickListener {
	/**
	 * Set only by the constructor; a value that matches no branch makes the click do nothing.
	 */
	private int dynamicType = 0; // 动态类别
	/**
	 * Used as a string for the circle and friend lookups and converted to an int for songs and
	 * broadcasts.
	 */
	private String objectId = null; // 动态id
	private BaseActivity ctx;

	public DynamicClickListener(BaseActivity ctx, int dynamicType,String objectId) {
		this.dynamicType = dynamicType;
		this.objectId = objectId;

		this.ctx = ctx;
	}

	@Override
	public void onClick(View v) {

		if (dynamicType == 1 || dynamicType == 2 || dynamicType == 3|| dynamicType==4||dynamicType==7||dynamicType==8||dynamicType==9||dynamicType==10) { // 单曲推荐

			// The argument is ignored, since doInBackground reads objectId directly.
			new GetMusicInfo().execute("");

		} else if (dynamicType == 5) { // 圈子推荐

			new AsyncTask<Void, Void, MapBean>() {
				@Override
				protected MapBean doInBackground(Void... params) {
					// Runs off the UI thread; the activity is started in onPostExecute, which runs
					// on the UI thread.
					return UserService.getObjResult(Urls.Circle(objectId)).getResultMap();
				}

				@Override
				protected void onPostExecute(MapBean mpBean) {
					Intent intent = new Intent(ctx, CircleMain.class);
					Bundles.writeToIntent(intent, mpBean);
					ctx.startActivity(intent);
				}
			}.execute();

		} else if (dynamicType == 6) { // 收听指数升级，不跳转

		} else if (dynamicType == 11) { // 好友推荐

			new AsyncTask<Void, Void, MapBean>() {
				@Override
				protected MapBean doInBackground(Void... params) {
					return UserService.getObjResult(Urls.queryUserInfo(objectId)).getResultMap();
				}

				@Override
				protected void onPostExecute(MapBean mpBean) {
					Intent intent = new Intent(ctx, MyFriendsMain.class);
					Bundles.writeToIntent(intent, mpBean);

					ctx.startActivity(intent);
				}
			}.execute();

		} else if (dynamicType==4 || dynamicType==14) { // 不跳转

		} else if (dynamicType==22) { // 广播
			
			Intent intent=new Intent(ctx,CircleMainTopic.class); 				
			// The id is sent as an int extra under "broadcast_id".
			intent.putExtra("broadcast_id", StringUtil.toInt(objectId));
			ctx.startActivity(intent);

		} else if(dynamicType==19){   //原创活动
			
			IntentUtils.getInstance().startActivity(ctx, Active19Home.class);
			
		}else if(dynamicType==24){   //订购业务
			
			IntentUtils.getInstance().startActivity(ctx,OrderBusinessList.class);
			
		}else if(dynamicType==25){   //应用推荐
			ctx.getApp();
			MusicApp.startAppsWall(ctx);
			
		}else if(dynamicType==26){  //资费

			IntentUtils.getInstance().startActivity(ctx, MusicPackageMain.class);
				
		}
	}

	/**
	 * Shows the wait dialog before the request, so the user sees progress while the song details
	 * load.
	 */
	class GetMusicInfo extends AsyncTask<String, Void, Song> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = DialogUtils.showTip(ctx, null, StatRes.wait_tip);
		}

		@Override
		protected Song doInBackground(String... params) {
			// The song is looked up by objectId converted with StringUtil.toInt.
			return UserService.getSong(Urls.musicInfo(StringUtil.toInt(objectId)));
		}

		@Override
		protected void onPostExecute(Song result) {
			super.onPostExecute(result);
			// Dismissed before the result is checked, so the dialog closes on both success and
			// failure.
			DialogUtils.dimiss(ctx, pd);
			if (result != null) {
				// A null result means the lookup failed, and a toast is shown instead of playing.
				ctx.getApp().addToListAndPlay(result);				
			} else {
				ToastUtil.show(ctx, "获取歌曲信息失败！");
			}
		}
	}
}
