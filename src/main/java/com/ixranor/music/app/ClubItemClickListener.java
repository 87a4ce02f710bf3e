/*
 * Handles a tap on one club list row: it first starts an ActivityStatTask with the row's id, then
 * picks a screen from the row's source and type fields and starts it. For source 0, each known
 * type maps to a native screen, a page in BaseWebview with title, URL and share extras, or an
 * external browser chooser. For source 1, OrderBusinessDetail opens with fields taken from the
 * row. Unknown types or sources start nothing beyond the statistics task.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.coca.CocaActivity;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;
import com.ixranor.music.app.trafficbank.club.TrafficBankMainActivity;
import com.ixranor.utils.ui.DialogUtils;

/**
 * 我的音乐俱乐部活动列表项点击事件       
 */
final class ClubItemClickListener implements View.OnClickListener
{
	final ClubAdapter adapter;
	/**
	 * The row's map, captured at bind time, so the tap uses this row's data rather than the
	 * adapter's currentItem.
	 */
	private JsonMap item = null;
	
	
	public ClubItemClickListener(ClubAdapter adapter, JsonMap map)
	{
		this.adapter = adapter;
		this.item = map;
	}

	public final void onClick(View view)
	{
		Intent intent = null;
		int id = item.getInt("type");
		String activityId = item.getString("id");
		int source = item.getInt("source");
		
		//活动点击统计
		new ActivityStatTask(this.adapter.activity).execute(activityId);
		
		if(source==0){
			if (id == 10)
			{
				intent = new Intent(this.adapter.activity, CocaActivity.class);
			} else if (id == 11) {
					// 用选择器打开活动链接，不经过下方的 startActivity
					Uri uri = Uri.parse(item.getString("url"));
					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setData(uri);
					adapter.activity.startActivity(Intent.createChooser(viewIntent, "Choose"));
			} else if (id == 12) {
					intent = new Intent(this.adapter.activity, BaseWebview.class);
					intent.putExtra("title", "音乐会员秒杀");
					intent.putExtra("url", ApiUrls.musicSecKillUrl(AppData.userId));
					intent.putExtra("share_content", PromoConfig.musicMemberText);
					intent.putExtra("share_title", "ms");
			}else if(id == 15){
				// hasMore is set from the isShow flag of the club list response; when it is false,
				// a members-only dialog appears instead of a screen.
				if(!this.adapter.activity.hasMore){
					DialogUtils.showMemberOnlyDialog(this.adapter.activity);
				}	
				else{
    				intent = new Intent(this.adapter.activity, TrafficBankMainActivity.class);
    		        intent.putExtra("userid", AppData.userId);
    		        intent.putExtra("phonenum", AppData.imsiNumber);
				}
		 }else if (id == 13) {
				intent = new Intent(this.adapter.activity, BaseWebview.class);
				intent.putExtra("title", "订流量加餐包");
				intent.putExtra("url", item.getString("url"));
				intent.putExtra("share_content", PromoConfig.noFlowPromoText);
		}else if (id == 14) {
				intent = new Intent(this.adapter.activity, BaseWebview.class);
				intent.putExtra("title", "订购腾讯流量包送QQ绿钻");
				intent.putExtra("url", item.getString("url"));
				intent.putExtra("share_content", "TXDG");
			}else if (id == 49) {
					intent = new Intent(this.adapter.activity, BaseWebview.class);
					intent.putExtra("title", "叫车");
					intent.putExtra("url", item.getString("url"));
					intent.putExtra("share_content", PromoConfig.baiduMapPromoText);
			}else if (id == 19) {
					intent = new Intent(this.adapter.activity, BaseWebview.class);
					intent.putExtra("title", "订购腾讯流量包送QQ绿钻");
					// Unlike type 14, this appends the user id and user type as query parameters,
					// adding '?' directly, so the stored URL is expected to have no query string
					// yet.
					intent.putExtra("url", item.getString("url")+"?userid="+AppData.userId+"&isShowDisclaimers="+AppData.userType);
					intent.putExtra("share_content", "TXDG");
			}else if (id == 100) {
				intent = new Intent(this.adapter.activity, BaseWebview.class);
				intent.putExtra("title", "新年活动");
				intent.putExtra("url", item.getString("url"));
				intent.putExtra("share_content", "SHARE_FXSHB");
			}
		}else if(source == 1){ //订购活动
			// Source 1 rows carry their own title, id, URL and share texts, so no per-type
			// branching is needed.
			intent = new Intent(this.adapter.activity,
					OrderBusinessDetail.class);
			intent.putExtra("title", item.getString("name"));
			intent.putExtra("ID", item.getString("activity_id"));
			intent.putExtra("url", item.getString("url"));
			intent.putExtra("share_title", item.getString("share_title"));
			intent.putExtra("share_content", item.getString("share_content"));
		}
		// intent stays null for type 11, for type 15 without hasMore, and for unmatched types and
		// sources, so nothing more is started in those cases.
		if (intent != null){
			this.adapter.activity.startActivity(intent);
		}
	}
}
