package com.ixranor.music.app.orderbusiness;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.provider.ResolverHolder;
import com.ixranor.sms.sender.SmsSender;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

/**
 * 提交订单-异步业务请求
 * 
 */
final class OrderSubmitTask extends AsyncTask {
	final CheckPhoneDialog dialog;
	/** 执行任务时，显示的等待进度条 */
	private ProgressDialog progressDialog = null;
	private String phone=null; 
    private String code=null;
    private String remark =null;

    public OrderSubmitTask(CheckPhoneDialog dla,String phone, String code,String remark) {
		this.dialog = dla;
		this.phone=phone;
		this.code = code;
		this.remark=remark;
	}
	// 后台执行
	@Override
	protected Object doInBackground(Object... params) {

		return MusicApi.fetchParsed(ApiUrls.msgCodeUrl(phone, dialog.title, dialog.code,dialog.isward, code,remark));// 获取Api返回结果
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

			if (resaulData != null && resaulData.getCode() == 200 && resaulData.getData() != null) {
				JsonMap first = resaulData.getData();
				boolean status= first.getBoolean("status");
				int one=first.getInt("code");
				if(status && one==1){
					String msg=resaulData.getData().getString("msg");
					try {
						ResolverHolder.setResolver(dialog.getContentResolver());
						SmsSender sender=new SmsSender();
						sender.sendSms(dialog,dialog.toPhone,dialog.code);
					} catch (Exception e) {
						Logger.logException(e);
					}
					//提示语
					if(!StringUtils.isBlank(msg)){
						CheckPhoneDialog.showMessage(dialog, msg);
					}else{
						CheckPhoneDialog.showMessage(dialog, "\u8ba2\u8d2d\u7533\u8bf7\u63d0\u4ea4\u6210\u529f\uff01\uff01\u4e00\u952e\u5206\u4eab\u5373\u53ef\u9a6c\u4e0a\u83b7\u8d602000\u94f6\u5e01\u8fd9\u611f\u89c9\u5b9e\u5728\u500d\u513f\u68d2\u4e86!\u7acb\u5373\u5206\u4eab\u7ed9\u4f60\u7684\u5c0f\u4f19\u4f34\u5427 !");
					}
				}else if(status && one==3){
					String msg=resaulData.getData().getString("msg");
					try {
						ResolverHolder.setResolver(dialog.getContentResolver());
						SmsSender sender=new SmsSender();
						sender.sendSms(dialog,dialog.toPhone,dialog.code);
					} catch (Exception e) {
						Logger.logException(e);
					}
					//提示语
					if(!StringUtils.isBlank(msg)){
						CheckPhoneDialog.showMessage(dialog, msg);
					}else{
						CheckPhoneDialog.showMessage(dialog, "\u8ba2\u8d2d\u7533\u8bf7\u63d0\u4ea4\u6210\u529f\uff01\uff01\u4e00\u952e\u5206\u4eab\u5373\u53ef\u9a6c\u4e0a\u83b7\u8d602000\u94f6\u5e01\u8fd9\u611f\u89c9\u5b9e\u5728\u500d\u513f\u68d2\u4e86!\u7acb\u5373\u5206\u4eab\u7ed9\u4f60\u7684\u5c0f\u4f19\u4f34\u5427 !");
					}
				}else if(status && one==0){
					CheckPhoneDialog.showMessage(dialog, "\u8ba2\u8d2d\u7533\u8bf7\u63d0\u4ea4\u6210\u529f\uff01\uff01\u4e00\u952e\u5206\u4eab\u5373\u53ef\u9a6c\u4e0a\u83b7\u8d602000\u94f6\u5e01\u8fd9\u611f\u89c9\u5b9e\u5728\u500d\u513f\u68d2\u4e86!\u7acb\u5373\u5206\u4eab\u7ed9\u4f60\u7684\u5c0f\u4f19\u4f34\u5427 !");
					try {
						ResolverHolder.setResolver(dialog.getContentResolver());
						SmsSender sender=new SmsSender();
						sender.sendSms(dialog,dialog.toPhone,dialog.code);
					} catch (Exception e) {
						Logger.logException(e);
					}
				}else if(status && one==2){
					Toast.makeText(dialog, "",
							Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(dialog, "",
							Toast.LENGTH_LONG).show();
				}
			} else if (resaulData != null && resaulData.getCode() == 1000) {
				Toast.makeText(dialog, "",
						Toast.LENGTH_LONG).show();
			} else if (resaulData != null && resaulData.getCode()==500) {
				Toast.makeText(dialog, "",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(dialog, "",
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
