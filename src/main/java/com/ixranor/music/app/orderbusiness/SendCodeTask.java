package com.ixranor.music.app.orderbusiness;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.PromoConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

/**
 * 获取验证码-异步业务请求
 * 
 */
final class SendCodeTask extends AsyncTask {
	final CheckPhoneDialog dialog;
	/** 执行任务时，显示的等待进度条 */
	private ProgressDialog progressDialog = null;
	private String phone=null; 
    private String userId=null;

    public SendCodeTask(CheckPhoneDialog dla,String phone, String userId) {
		this.dialog = dla;
		this.phone=phone;
		this.userId = userId;
	}
	// 后台执行
	@Override
	protected Object doInBackground(Object... params) {
		return MusicApi.fetchRaw(ApiUrls.validateNumberUrl(phone, userId));// 获取Api返回结果
	}

	// 预处理，如显示进度条等待
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.showProgressDialog(dialog, null, PromoConfig.waitTip);
	}

	/**
	 * 任务异步结束时，在UI线程调用
	 * 
	 * @param result
	 *            异步线程传递过来的参数值
	 */
	@Override
	protected final void onPostExecute(Object result) {
		ApiResult resaulData = (ApiResult) result;
		super.onPostExecute(resaulData);

		if (!UiHelper.isActivityGone(dialog)) {

			if (progressDialog != null && progressDialog.isShowing()) {
				DialogUtils.dismissProgressDialog(dialog, progressDialog);
			}
			//成功发送验证码。
			if (resaulData != null && resaulData.getMessage().contains("true")) {
				Toast.makeText(dialog, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u7559\u610f\u624b\u673a\u77ed\u4fe1\u3002",
						Toast.LENGTH_LONG).show();
				dialog.setCountdownActive(true);
			//获取验证码失败	
			} else if (resaulData != null&&resaulData.getMessage().contains("false")){
				//号码不能订购
				if(resaulData.getMessage().contains("-1")){
					Toast.makeText(dialog, "\u5f88\u62b1\u6b49\uff0c\u53ea\u6709\u5e7f\u5dde\u7535\u4fe1\u7528\u6237\u624d\u80fd\u8ba2\u8d2d\u3002",
							Toast.LENGTH_LONG).show();
					dialog.setCountdownActive(false);
				}else 
				//无法订购：已经订购过
				if(resaulData.getMessage().contains("2")){
					Toast.makeText(dialog, "\u5f88\u62b1\u6b49\uff0c\u8be5\u4e1a\u52a1\u60a8\u5df2\u7ecf\u8ba2\u8d2d\u8fc7\u4e86\u3002",
							Toast.LENGTH_LONG).show();
					dialog.setCountdownActive(false);
				}else{
					Toast.makeText(dialog, "",
							Toast.LENGTH_LONG).show();
					dialog.setCountdownActive(false);
				}
			} else {
				Toast.makeText(dialog, "",
						Toast.LENGTH_LONG).show();
				dialog.setCountdownActive(false);
			}

		}
	}

}
