package com.ixranor.music.app.orderbusiness;

import android.view.View;

import com.ixranor.utils.ui.UiHelper;

/**
 * 订购按钮的点击事件响应类
 * 
 */
final class BuyClickListener implements View.OnClickListener {

	final OrderBusinessDetail detail;

	BuyClickListener(OrderBusinessDetail detail) {
		this.detail = detail;
	}

	public final void onClick(View v) {
		//如果有自定义订购页
		if (detail.url != null) {
			UiHelper.shareWithTitle(detail, detail.shareTitle,
					detail.shareContent + "");// 自定义分享内容
		} else {
			final LoginResultHandler resultHandler = new LoginResultHandler(this);
			UiHelper.requestNetwork(detail, resultHandler);// 请求网络
		}
	}

}
