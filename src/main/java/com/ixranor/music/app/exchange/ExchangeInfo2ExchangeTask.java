/*
 * Submits an ExChangeInfo2 exchange order in the background and reports the server's answer as a
 * toast. The constructor captures the form values, and doInBackground picks the gold or regular
 * exchange URL. onPostExecute checks message values first and result codes second, and closes the
 * screen only on success.
 */
package com.ixranor.music.app.exchange;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

final class ExchangeInfo2ExchangeTask extends AsyncTask {
	
	final ExChangeInfo2 info;
	private ProgressDialog progressDialog = null;
	private String userName = null;
	private String phone = null;
	private String receiverName = null;
	private String receiverAddress = null;
	private String couponCode = null;
	private String verifyCode = null;
	
	public ExchangeInfo2ExchangeTask(ExChangeInfo2 info, 
			String userName,
			String phone,
			String receiverName,
			String receiverAddress,
			String couponCode,
			String verifyCode){
		this.info = info;
		// The analytics event is logged when the task is built, whether or not it is later
		// executed.
		MobclickAgent.onEvent(info, "exchange_prize");
		
		this.userName = userName;
		this.phone = phone;
		this.receiverName = receiverName;
		this.receiverAddress = receiverAddress;
		this.couponCode = couponCode;
		this.verifyCode = verifyCode;
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		
		// A null action falls through to the regular exchange URL.
		if(info.action != null && info.action.equals("gold"))
			return MusicApi.fetchRaw(ApiUrls.goldExchangeUrl(userName, phone, receiverName, "", null, AppData.userId, receiverAddress, couponCode, verifyCode));
		
		return MusicApi.fetchRaw(ApiUrls.exchangeUrl(userName, phone, receiverName, "", null, AppData.userId, receiverAddress, couponCode, verifyCode));
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		ApiResult result = (ApiResult)obj;
		
		super.onPostExecute(result);
		
		// Once the activity is gone, no dialog or toast is touched.
		if(UiHelper.isActivityGone(info)) return;
		
		if(progressDialog != null && progressDialog.isShowing())
			DialogUtils.dismissDialog(info, progressDialog);
		
		// Message checks run before the code checks, so a message of "0" counts as success
		// whatever getCode returns.
		if(result != null && result.getMessage().equals("0")){
			Toast.makeText(info, "兑换成功！请等待客服人员的订单处理！", Toast.LENGTH_SHORT).show();
			info.finish();
		} else if (result != null && result.getMessage().equals("1")){
			Toast.makeText(info, "验证码错误，请检查！", Toast.LENGTH_SHORT).show();
		} else if (result != null && result.getMessage().equals("2")){
			Toast.makeText(info, "验证码已失效，请重新获取验证码！", Toast.LENGTH_SHORT).show();
		}  else if (result != null && result.getMessage().length() == 5){

			// five-digit codes: 2xxxx and 3xxxx carry the allowed count, 40000 means not a member
			int message = Integer.parseInt(result.getMessage());
			
			// For example, "20003" gives 20003 % 20000 = 3, and "30001" gives 30001 % 30000 = 1.
			// Any other five-character value shows no toast at all.
			if(message >= 20000 && message < 30000)
				Toast.makeText(info, "每月只能兑换" + message % 20000 + "次每天抽奖机会！", Toast.LENGTH_SHORT).show();
			else if(message >= 30000 && message < 40000)
				Toast.makeText(info, "每月只能兑换" + message % 30000 + "次每月抽奖机会！", Toast.LENGTH_SHORT).show();
			else if(message == 40000)
				Toast.makeText(info, "您还不是会员，无法兑换抽奖机会！", Toast.LENGTH_SHORT).show();
		} else if (result != null && result.getCode() == 1000){
			// Codes 1000 and 500 are reached only when the message matched none of the cases
			// above.
			Toast.makeText(info, "网络连接超时！", Toast.LENGTH_LONG).show();
		}else if (result != null && result.getCode() == 500){
			Toast.makeText(info, "服务端异常，请重试！", Toast.LENGTH_LONG).show();
		}else{
			// Also reached for a null result.
			Toast.makeText(info, "兑换失败！",Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// onPostExecute dismisses this dialog if it is still showing.
		progressDialog = ProgressDialog.show(info, null, "请稍候...");
	}
}
