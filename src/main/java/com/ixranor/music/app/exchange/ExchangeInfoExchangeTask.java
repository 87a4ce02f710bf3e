/*
 * Submits the ExChangeInfo form in the background and reports the outcome. doInBackground chooses
 * among the gold exchange, regular exchange and prize information URLs based on action and mode.
 * onPostExecute turns the ApiResult into a toast and finishes the activity only when the server
 * accepted the order.
 */
package com.ixranor.music.app.exchange;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

final class ExchangeInfoExchangeTask extends AsyncTask {
	
	final ExChangeInfo info;
	private ProgressDialog progressDialog = null;
	private String userName = null;
	private String phone = null;
	private String receiverName = null;
	private String receiverAddress = null;
	private int count = 0;
	private String couponCode = null;
	private String verifyCode = null;
	
	public ExchangeInfoExchangeTask(ExChangeInfo info, 
			String userName,
			String phone,
			String receiverName,
			String receiverAddress,
			int count,
			String couponCode,
			String verifyCode){
		this.info = info;
		// Logged at construction, even if execute is never called.
		MobclickAgent.onEvent(info, "exchange_prize");
		
		this.userName = userName;
		this.phone = phone;
		this.receiverName = receiverName;
		this.receiverAddress = receiverAddress;
		this.count = count;
		this.couponCode = couponCode;
		this.verifyCode = verifyCode;
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		
		// info.action must not be null here, since equals is called on it.
		if(info.action.equals("gold"))
			return MusicApi.fetchRaw(ApiUrls.goldExchangeUrl(userName, phone, receiverName, receiverAddress, count, AppData.userId, couponCode,null,""));
		
		// Mode 0 is a regular exchange. Any other mode submits prize delivery details and is the
		// only path that sends verifyCode.
		String url = (info.mode == 0 ? ApiUrls.exchangeUrl(userName, phone, receiverName, receiverAddress, count, AppData.userId, couponCode,null,"") : ApiUrls.prizedInfoUrl(phone, receiverName, receiverAddress, count, AppData.userId, couponCode, verifyCode));
		return MusicApi.fetchRaw(url);
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		ApiResult result = (ApiResult)obj;
		
		super.onPostExecute(result);
		
		if(UiHelper.isActivityGone(info)) return;
		
		// The progress dialog from onPreExecute is closed before any toast is shown.
		DialogUtils.dismissDialog(info, progressDialog);
		
		// The message cases require code 200 and a non-blank message. Code 200 with "0" succeeds,
		// while "0" with any other code falls to the code checks or to the generic failure.
		if(result != null && result.getCode() == 200 && !StringUtils.isBlank(result.getMessage()) && result.getMessage().equals("0")){
			// The mode picks the success wording: order processing for an exchange, or delivery
			// within three working days for a prize.
			if(info.mode == 0)
				Toast.makeText(info, "兑换成功！请等待客服人员的订单处理！", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(info, "我们将在三个工作日内进行奖品派送！", Toast.LENGTH_LONG).show();
			
			info.finish();
		} else if (result != null && result.getCode() == 200 && !StringUtils.isBlank(result.getMessage()) && result.getMessage().equals("1")){
			Toast.makeText(info, "验证码错误！", Toast.LENGTH_LONG).show();
		} else if (result != null && result.getCode() == 200 && !StringUtils.isBlank(result.getMessage()) && result.getMessage().equals("2")){
			Toast.makeText(info, "验证码已失效，请重新获取验证码！", Toast.LENGTH_LONG).show();
		}else if (result != null && result.getCode() == 1000){
			Toast.makeText(info, "网络连接超时！", Toast.LENGTH_LONG).show();
		}else if (result != null && result.getCode() == 500){
			Toast.makeText(info, "服务端异常，请重试！", Toast.LENGTH_LONG).show();
		}else{
			// Also reached for a null result, and for a code-200 message other than "0", "1" or
			// "2".
			Toast.makeText(info, "兑换失败！",Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progressDialog = ProgressDialog.show(info, null, "请稍候...");
	}
}
