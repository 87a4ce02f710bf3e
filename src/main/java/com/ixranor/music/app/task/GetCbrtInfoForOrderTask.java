/*
 * Looks up the ring code for a music item on a background thread, then opens OrderDialog with the
 * item's data. doInBackground reads music_id from the MapBean and queries the service.
 * onPostExecute closes the progress dialog and stores the returned mdmcid as ringId in that same
 * MapBean. It then writes all of its entries into the Intent, adding the optional tip and the
 * dialogTitle.
 */
package com.ixranor.music.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.ixranor.common.asynctask.WeakAsyncTask;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.music.app.OrderDialog;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;
import com.ixranor.ui.utils.DialogUtils;
import com.ixranor.ui.utils.ToastUtil;
import com.ixranor.utils.ui.Bundles;

/**
 * 查询彩铃信息异步
 * 
 */
public class GetCbrtInfoForOrderTask extends WeakAsyncTask<String, Void, ResResult, Activity> {
	private MapBean data;
	/**
	 * Set only by the three-argument constructor.
	 */
	private String tip = null;//订购提示信息
	
	ProgressDialog pd = null;
	
	public GetCbrtInfoForOrderTask(Activity ctx, MapBean data) {
		super(ctx);
		this.data = data;
	}
	
	public GetCbrtInfoForOrderTask(Activity ctx, MapBean data, String tip) {
		super(ctx);
		this.data = data;
		this.tip = tip;
	}
	
	@Override
	protected void onPreExecute(Activity ctx) {
		super.onPreExecute(ctx);
		pd = DialogUtils.showTip(ctx, "", "请稍候...");
	}
	
	@Override
	protected ResResult doInBackground(Activity ctx, String... params) {
		return UserService
				.getObjResult(Urls.getRingIdByMusicId(data.getInt("music_id")));
	}
	
	@Override
	protected void onPostExecute(Activity ctx, ResResult resResult) {
		super.onPostExecute(ctx, resResult);
		DialogUtils.dimiss(ctx, pd);
		// A null result or a missing map stops here with a toast, so OrderDialog is never opened
		// without a ringId.
		if (resResult == null || resResult.getResultMap() == null) {
			ToastUtil.show(ctx, "获取彩铃信息失败，请重试！");
			return;
		}
		MapBean mapBean = resResult.getResultMap();
		data.put("ringId", mapBean.get("mdmcid"));// 对应彩铃编码
		Intent intent = new Intent(ctx, OrderDialog.class);
		intent = Bundles.writeToIntent(intent, data);
		// A null or empty tip adds no extra.
		if (!StringUtil.isEmpty(tip)) {
			intent.putExtra("tip", tip);
		}
		intent.putExtra("dialogTitle", data.get("dialogTitle"));
		ctx.startActivity(intent);
	}

}
