/*
 * Asks the server to send an SMS verification code to a phone number, then tells ExChangeInfo2
 * whether to show its retry countdown. onPreExecute shows a progress dialog and doInBackground
 * fetches the send-code URL. onPostExecute closes the dialog and reports the outcome.
 */
package com.ixranor.music.app.exchange;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class ExchangeInfo2SendCodeTask extends AsyncTask {

	final ExChangeInfo2 info;
	private ProgressDialog progressDialog = null;
	private String phone = null;
	
	public ExchangeInfo2SendCodeTask(ExChangeInfo2 info, String phone){
		this.info = info;
		this.phone = phone;
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		return MusicApi.fetchRaw(ApiUrls.getSendCodeUrl(phone));
	}
	
	@Override
	protected void onPostExecute(Object obj) {
		ApiResult result = (ApiResult)obj;
		
		super.onPostExecute(result);
		
		if(UiHelper.isActivityGone(info)) return;
		
		if(progressDialog != null && progressDialog.isShowing())
			DialogUtils.dismissDialog(info, progressDialog);
		
		// Any message containing "true" counts as sent. A null result or any other message reports
		// failure and calls showProgress(false).
		if(result != null && result.getMessage().contains("true")){
			Toast.makeText(info, "验证码已发送，请留意手机短信。", Toast.LENGTH_SHORT).show();	
			info.showProgress(true);
		}  else { 
			Toast.makeText(info, "验证码发送失败，请联系我们。", Toast.LENGTH_SHORT).show();
			info.showProgress(false);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progressDialog = ProgressDialog.show(info, null, "请稍候...");
	}
}
