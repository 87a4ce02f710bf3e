/*
 * Submits a phone-number change for the current user, built from the given user name, password and
 * AppData.userId, while a progress dialog is shown. On the UI thread it checks the transport
 * result first, then the status and code inside its data. Only a full success updates the
 * displayed number, AppData and the saved settings and dismisses the caller's AlertDialog; any
 * failure leaves that dialog open.
 */
package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;

final class UpdatePersonalInfoTask extends AsyncTask<Object, Object, Object>
{
	private ProgressDialog progressDialog = null;

	final MePersonalInfo info;
	private String userName = null;
	private String password = null;
	private AlertDialog dialog = null;
	public UpdatePersonalInfoTask(MePersonalInfo info, String user, String pwd, AlertDialog dialog)
	{
		this.info = info;
		this.userName = user;
		this.password = pwd;
		this.dialog = dialog;
	}
	
	protected final Object doInBackground(Object... params)
	{

		String url = ApiUrls.updateMobileUrl(userName, password,
				AppData.userId);
		return MusicApi.fetchParsed(url);
	}

	protected final void onPostExecute(Object object)
	{
		ApiResult result = (ApiResult) object;
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(info))
		{
			return;
		}
		if (progressDialog != null && progressDialog.isShowing())
		{
			DialogUtils.dismissDialog(info, progressDialog);
		}
		// Success needs code 200 and a data map, and inside the map status true with code 1; for
		// example, {status:true, code:0} falls to the msg branch.
		if (result != null && result.getCode() == 200 && result.getData() != null)
		{
			JsonMap data = result.getData();
			boolean status = data.getBoolean("status");
			int code = data.getInt("code");
			String msg = data.getString("msg");
			if (status && code == 1)
			{
				// 更新数据
				info.phoneNumberText.setText(info.phoneNumber);
				AppData.imsiNumber = info.phoneNumber;
				SharedPreferences setting = info.getSharedPreferences("musicsetting", Context.MODE_PRIVATE);
				// A user of type 2 becomes type 1, and read_phone is saved with commit, which
				// writes synchronously.
				if(AppData.userType == 2)
				{
					AppData.userType = 1;
					setting.edit().putInt("read_phone", 1).commit();
				}
				ToastHelper.showToast(info, "");					
				dialog.dismiss();
			}
			else
			{
				// The server's msg is shown when it has text; a blank msg gets the fallback toast.
				if (!StringUtils.isBlank(msg))
				{
					ToastHelper.showToast(info, msg);
				}
				else
				{
					ToastHelper.showToast(info, "");
				}
			}
		}
		else if (result != null && result.getCode() == 1000)
		{
			Toast.makeText(info, "", Toast.LENGTH_LONG).show();
		}
		else if (result != null && result.getCode() == 500)
		{
			Toast.makeText(info, "", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(info, "", Toast.LENGTH_LONG).show();
		}
	}
	protected final void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = ProgressDialog.show(info, null, "");
	}
}
