/*
 * Sends a greeting to the friend the screen was launched for, using the chosen action, and reports
 * success or failure with a toast. A progress dialog is shown before the request and dismissed
 * after it, and on success the screen is closed. Constructing the task records an analytics event
 * named say_hi.
 */
package com.ixranor.music.app.friend;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.display.ToastHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

final class SendInviteTask extends AsyncTask<Object, Integer, ApiResult> {
	final FriendSendAction action;

	ProgressDialog progressDialog = null;
	
	public SendInviteTask(FriendSendAction action) {
		this.action = action;
		MobclickAgent.onEvent(action, "say_hi");
	}

	@Override
	protected final ApiResult doInBackground(Object... params) {
		
		ApiResult result = null;
		JsonMap userInfo = AppData.getCurrentUser();
		// Without a current user no request is made, and the null result leads to the failure
		// toast.
		if (userInfo != null) {
			String nickName = userInfo.getString("nick_name");
			String userName = userInfo.getString("user_name");
			String imsidn = userInfo.getString("imsidn");
			// The sender's name uses the same fallback as the friend list: nick_name, then
			// user_name, then masked imsidn, then user_id.
			if(StringUtils.isBlank(nickName)){
				if(StringUtils.isBlank(userName)){
					if(!StringUtils.isBlank(imsidn)){
						nickName = StringUtils.maskMiddle(imsidn);
					}else {
						nickName=userInfo.getString("user_id");
					}
				}else {
					nickName =userName;
				}
			}
			// selectedPosition, set when an action row is tapped, indexes actionNames to get the
			// action that is sent.
			String actionName = FriendSendAction.actionNames[action.selectedPosition];
			result = MusicApi.fetch(ApiUrls.sayHelloUrl(action.launchData.getString("user_id"), 
					actionName,
					nickName, action.launchData.getString("nick_name"),
					"-1"), 0);
			
		}
		return result;
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		// ------------------------关闭进度条------------------------//
		if (progressDialog != null && progressDialog.isShowing()) {
			DialogUtils.dismissDialog(action, progressDialog);
		}
		// Success needs a result, code 200 and a message other than the text false. Any other
		// outcome keeps the screen open for another try.
		if (result != null && result.getCode() == 200 && !result.getMessage().equals("false")) {
			ToastHelper.showToast(action, "打招呼成功！");
			action.finish();
		} else {
			ToastHelper.showToast(action, "打招呼失败！");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(action, "", "请稍候...");
	}

}
