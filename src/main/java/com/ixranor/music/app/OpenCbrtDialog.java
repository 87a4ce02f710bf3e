package com.ixranor.music.app;

import android.os.CountDownTimer;
import android.widget.Button;

import com.ixranor.music.api.parse.JsonMap;

/**
 * 开通彩铃对话框：获取验证码（3分钟倒计时），输入验证码开通，开通后回到彩铃订购（OrderDialog）
 */
public class OpenCbrtDialog extends CbrtCodeDialog {

	// data: the ring to order once the service is open
	JsonMap intentParams = null;

	@Override
	protected final void initViews() {
		super.initViews();
		intentParams = readParams();
		((Button) findViewById(R.id.btn_ok)).setText("开通");
	}

	@Override
	final CountDownTimer sendKey(String phone) {
		CountDownTimer countdown = new CbrtCountdownTimer(this).start();
		new OpenCbrtStatusTask(this, phone).execute(new String[] { "" });
		return countdown;
	}

	@Override
	final void submit(String phone, String key) {
		new OrderSubmitTask(this, phone, key).execute(new String[] { "" });
	}
}
