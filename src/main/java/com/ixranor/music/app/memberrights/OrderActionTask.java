/*
 * Submits a sign-in record for the current user and the order code given to the constructor, then
 * reports the outcome on the MemberBookedIn screen. onPreExecute creates the loading dialog and
 * doInBackground calls the create-sign-in-record URL. onPostExecute releases the dialog before
 * reading the result, so the dialog goes away on every outcome.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.display.ToastHelper;

final class OrderActionTask extends AsyncTask<Object, Object, Object> {
	/**
	 * Null until onPreExecute runs; onPostExecute releases whatever it holds.
	 */
	private LoadingDialog progressDialog = null;
	final MemberBookedIn activity;

	private String orderCode;

	public OrderActionTask(MemberBookedIn bookedIn, String memberOrderId) {
		this.activity = bookedIn;
		this.orderCode = memberOrderId;
	}

	@Override
	protected final Object doInBackground(Object... z) {
		final ApiResult data = MusicApi.fetchParsed(ApiUrls.createSigninRecordUrl(AppData.userId, orderCode));
		return data;
	}

	@Override
	protected final void onPostExecute(Object result) {
		final ApiResult ret = (ApiResult) result;
		super.onPostExecute(ret);
		UiHelper.releasePlayer(progressDialog);
		if (ret != null && ret.getCode() == 200 && ret.getData() != null) {
			final JsonMap map = ret.getData();
			boolean success = map.getBoolean("status");
			int resultCode = map.getInt("code");
			String msg = map.getString("msg");
			// Success needs both a true "status" and a "code" of 1 in the data. For example,
			// status true with code 0 falls through to the failure toast.
			if (success && resultCode == 1) {
				if(!StringUtils.isBlank(msg)){
					ToastHelper.showToast(activity, msg);
				}
				activity.contentEdit.setText("");
				// 刷新数据
				MemberBookedIn.showMessageList(activity);
				MemberBookedIn.markSignedIn(activity);
				activity.loadNextPage();
			} else {
				if(StringUtils.isBlank(msg)){
					ToastHelper.showToast(activity, "");
				}else{
					ToastHelper.showToast(activity, msg);
				}
			}
		} else if (ret != null && ret.getCode() == 1000) {
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
		} else if (ret != null && ret.getCode() == 500) {
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = UiHelper.createPlayer(activity);
	}
}
