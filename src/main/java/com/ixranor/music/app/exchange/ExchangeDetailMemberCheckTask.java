/*
 * Checks in the background whether the current user may exchange a member-only gift. It fetches
 * the member validation URL for the given user id. It then either calls startExchange with the
 * stored goods and count, or shows a dialog whose positive button leads to the membership screen.
 */
package com.ixranor.music.app.exchange;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;

public final class ExchangeDetailMemberCheckTask extends AsyncTask {

	final ExchangeDetail detail;
	Context context = null;
	JsonMap goods;
	int count = 0;
	ProgressDialog progressDialog = null;
	
	public ExchangeDetailMemberCheckTask(ExchangeDetail detail, Context context, JsonMap goods, int count){
		this.detail = detail;
		this.context = context;
		this.goods = goods;
		this.count = count;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be the user id string, as passed to execute.
		return MusicApi.fetchRaw(ApiUrls.memberValidateUrl((String)params[0]));
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		ApiResult result = (ApiResult)obj;
		super.onPostExecute(result);
		
		// Without a context no progress dialog was shown and no dialog can be built, so nothing
		// more is done.
		if(context == null) return;
		
		if(this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		
		// Success is a message equal to "true" with case ignored, so "TRUE" also passes. Any other
		// message shows the member-only dialog.
		if(result.getMessage().equalsIgnoreCase("true"))
			detail.startExchange(goods, count);
		else
			new AlertDialog.Builder(detail)
			.setTitle("提示")
			.setMessage("该礼品只限会员兑换！")
			.setPositiveButton("成为会员", new MembershipDialogListener(this))
			.setNegativeButton("取消", null)
			.create()
			.show();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(context != null){
			progressDialog = ProgressDialog.show(context, "请稍候", "正在验证会员信息...");
			// Cancelling only closes this dialog. No cancel listener is set, so the check still
			// finishes and acts on its result.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
}
