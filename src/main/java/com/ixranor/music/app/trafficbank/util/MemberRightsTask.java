/*
 * Requests a member-rights reward for a user in the background while a loading dialog is shown,
 * then opens the rights dialog activity or shows an alert. onPreExecute creates the dialog,
 * doInBackground calls the server with the user id, token, type and id, and onPostExecute releases
 * the dialog before reading the reply. Transport failures map to fixed messages by result code,
 * and a failed business reply shows the server's msg text.
 */
package com.ixranor.music.app.trafficbank.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.memberrights.GetRightsDialog;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.utils.ui.UiHelper;

/**
 * 会员权益话费赠送任务
 */
public final class MemberRightsTask extends AsyncTask {

	private Context context = null;
	private LoadingDialog loadingDialog = null;
	private String userId = null;
	private int pType = 0;
	private String id = null;
	private String token = null;

	public MemberRightsTask(Context context, String userId, int pType, String id, String token) {

		this.context = context;
		this.userId = userId;
		this.pType = pType;
		this.id = id;
		this.token = token;
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		// Kept in a field so onPostExecute can release it once the reply arrives.
		loadingDialog = UiHelper.createPlayer(context);
	}

	/**
	 * 显示提示信息
	 *
	 * @param message 显示信息
	 */
	private void showMessage(final String message) {

		// The context must be able to show dialogs, such as an activity; the button has no
		// listener and just closes the alert.
		new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("温馨提示")
				.setMessage(message)
				.setPositiveButton("确定", null)
				.create()
				.show();
	}

	@Override
	protected Object doInBackground(Object... param) {

		return MusicApi.fetchParsed(ApiUrls.sendRzCodeUrl(userId, token, pType, id));
	}

	@Override
	protected void onPostExecute(Object result) {
		
		ApiResult resp = (ApiResult) result;
		super.onPostExecute(resp);
		UiHelper.releasePlayer(loadingDialog);
		if (resp == null || resp.getCode() != 200 || resp.getData() == null) {
			
			// A code of 1000 means a timeout and 500 a server error; anything else, including a
			// null reply or a 200 reply without data, gives the generic failure text.
			if (resp != null && resp.getCode() == 1000) {//联网超时
				showMessage("网络连接超时，请重试！");
			} else if (resp != null && resp.getCode() == 500) {
				showMessage("服务器异常！请联系客服。");
	        } else {
	        	showMessage("网络连接失败，请重试！");
			}
			return;
		}
		
    	JsonMap map = resp.getData();
    	
		boolean status = map.getBoolean("status");
		int code = map.getInt("code");
		String msg = map.getString("msg");
		//如果成功,显示权益领取信息
		if (status && code == 1) {
			// The extras tell the rights dialog which page, item and type to show.
			Intent intent = new Intent(context, GetRightsDialog.class);
			intent.putExtra("page", 149);
			intent.putExtra("id", id);
			intent.putExtra("p_type", pType);
			intent.putExtra("rights_type", "memberinfo");
			context.startActivity(intent);
		}else{
			showMessage(msg);
		}
	}
	
}
