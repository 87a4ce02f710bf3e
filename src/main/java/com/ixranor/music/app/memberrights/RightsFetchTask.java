/*
 * Background request that sends a code for the current user and the rights entry held by a
 * GetRightsDialog, then reports the outcome on that dialog. The constructor turns the dialog's
 * page and pay type into a request type. A progress dialog shown in onPreExecute is dismissed in
 * onPostExecute. A reply whose data has status true and code 1 starts the dialog's countdown; any
 * other outcome ends in a toast.
 */
package com.ixranor.music.app.memberrights;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class RightsFetchTask  extends
		AsyncTask {
	final GetRightsDialog dialog;

	private ProgressDialog progressDialog = null;
	private String requestCode = null;
	/**
	 * Stays 0 when the page or pay type matches none of the cases in the constructor.
	 */
	private int requestType = 0;

	public RightsFetchTask(GetRightsDialog dialog,String requestCode){
		super();
		this.dialog = dialog;
		this.requestCode = requestCode;
		// map the dialog's page and pay type to the request type sent to the server
		if(dialog.page==149){
			if(dialog.payType==0){
				requestType = 1;
			}else if(dialog.payType==1){
				requestType = 4;
			}else if(dialog.payType==2){
				requestType = 5;
			}else if(dialog.payType==3){
				requestType = 6;
			}else if(dialog.payType==4){
				requestType = 7;
			}else if(dialog.payType==5){
				requestType = 8;
			}
		}else if(dialog.page==151){
			requestType = 2;
		}else if(dialog.page==150){
			requestType = 3;
		}
	}

	/**
	 * Runs off the main thread; its return value is handed to onPostExecute, which also handles a
	 * null result.
	 */
	protected final Object doInBackground(Object[] params) {
		return MusicApi.fetchParsed(ApiUrls.sendRzCodeUrl(
				requestCode,
				AppData.userId,
				requestType,
				dialog.rightsId
		));
	}

	protected final void onPostExecute(Object data) {
		ApiResult result = (ApiResult) data;
		super.onPostExecute(result);
		// Stops if the dialog's activity is already gone, so no dialog or toast is shown on a
		// finished window.
		if (UiHelper.isActivityGone(dialog)){
			return;
		}
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			DialogUtils.dismissProgress(dialog, progressDialog);
		}

		// Only a 200 reply with data is parsed; replies with code 1000 or 500 get their own
		// toasts, and any other code or a null result is reported as a connection failure.
		if ((result != null) && (result.getCode() == 200) && (result.getData() != null)) {
			JsonMap info = result.getData();
			String msg = info.getString("msg");
			boolean status = info.getBoolean("status");
			int codeNum = info.getInt("code");
			if(status && codeNum == 1){
				dialog.setCountdownActive(true);
			}else{
				// A blank server message falls back to a generic failure text.
				if (StringUtils.isBlank(msg))
					msg = "操作失败，请重试!";
				ToastHelper.showToast(dialog, msg);
			}
		} else if ((result != null) && (result.getCode() == 1000)) {
			Toast.makeText(dialog, "网络连接超时，请重试！", 1).show();
		} else if ((result != null) && (result.getCode() == 500)) {
			Toast.makeText(dialog, "获取失败！", 1).show();
		} else {
			Toast.makeText(dialog, "网络连接失败，请重试！", 1).show();
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// Shown before the request starts; the handle is kept so onPostExecute can dismiss it.
		progressDialog = DialogUtils.showProgress(
				dialog,
				null,
				PromoConfig.waitTip);
	}
}
