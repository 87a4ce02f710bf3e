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
 * 业务详情页-向服务器提交订购请求
 * 
 */
final class OrderDetailTask extends AsyncTask {
	final OrderBusinessDetail detail;
	/** 执行任务时，显示的等待进度条 */
	private ProgressDialog progressDialog = null;
	private String goodsId = null;
	private String key = null;
	private String remark = null;

	public OrderDetailTask(OrderBusinessDetail det, String goodsId, String key, String remark) {
		this.detail = det;
		this.goodsId = goodsId;
		this.key = key;
		this.remark = remark;
	}

	// 后台执行
	@Override
	protected Object doInBackground(Object... params) {

		return MusicApi.fetchParsed(ApiUrls.msgCodeUrl(goodsId, detail.title, detail.code, detail.isward, key, remark));// 获取Api返回结果
	}

	// 预处理，如显示进度条等待
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.showProgressDialog(detail, null, PromoConfig.waitTip);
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
		if (!UiHelper.isActivityGone(detail)) {
			if (progressDialog != null && progressDialog.isShowing()) {
				DialogUtils.dismissProgressDialog(detail, progressDialog);
			}
			if (resaulData != null && resaulData.getCode() == 200 && resaulData.getData() != null) {
				JsonMap first = resaulData.getData();
				boolean status = first.getBoolean("status");
				int one = first.getInt("code");
				if (status && one == 1) {
					String msg = resaulData.getData().getString("msg");
					try {
						ResolverHolder.setResolver(detail.getContentResolver());
						SmsSender sender = new SmsSender();
						sender.sendSms(detail, detail.toPhone, detail.code);
					} catch (Exception e) {
						Logger.logException(e);
					}
					// 提示语
					if (!StringUtils.isBlank(msg)) {
						OrderBusinessDetail.refreshOrderState(detail);
					} else {
						OrderBusinessDetail.refreshOrderState(detail);
					}
				} else if (status && one == 3) {
					String msg = resaulData.getData().getString("msg");
					try {
						ResolverHolder.setResolver(detail.getContentResolver());
						SmsSender sender = new SmsSender();
						sender.sendSms(detail, detail.toPhone, detail.code);
					} catch (Exception e) {
						Logger.logException(e);
					}
					// 提示语
					if (!StringUtils.isBlank(msg)) {
						OrderBusinessDetail.refreshOrderState(detail);
					} else {
						OrderBusinessDetail.refreshOrderState(detail);
					}
				} else if (status && one == 0) {
					OrderBusinessDetail.refreshOrderState(detail);
					try {
						ResolverHolder.setResolver(detail.getContentResolver());
						SmsSender sender = new SmsSender();
						sender.sendSms(detail, detail.toPhone, detail.code);
					} catch (Exception e) {
						Logger.logException(e);
					}
				} else if (status && one == 2) {
					Toast.makeText(detail, "",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(detail, "",
							Toast.LENGTH_LONG).show();
				}
			} else if (resaulData != null && resaulData.getCode() == 1000) {
				Toast.makeText(detail, "", Toast.LENGTH_LONG)
						.show();
			} else if (resaulData != null && resaulData.getCode() == 500) {
				Toast.makeText(detail, "", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(detail, "", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

}
