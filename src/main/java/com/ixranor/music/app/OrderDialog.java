package com.ixranor.music.app;

import android.os.CountDownTimer;
import android.widget.Button;

import com.ixranor.music.api.parse.JsonMap;

/**
 * 彩铃订购对话框：获取验证码（先查是否彩铃用户，非彩铃用户转开通彩铃），3分钟后可重发，输入验证码订购
 */
public class OrderDialog extends CbrtCodeDialog {

	// data: music_id, name, ringId... as the caller put them
	JsonMap ringInfo = null;
	String userPhone = null;

	@Override
	protected final void initViews() {
		super.initViews();
		ringInfo = readParams();
		((Button) findViewById(R.id.btn_ok)).setText("订购");
	}

	@Override
	final CountDownTimer sendKey(String phone) {
		userPhone = phone;
		CountDownTimer countdown = new OrderCountdownTimer(this).start();
		new OrderCheckTask(this, phone).execute(new String[] { "" });
		return countdown;
	}

	@Override
	final void submit(String phone, String key) {
		// the code goes out as the order's key
		new OrderRingSubmitTask(this, phone, key).execute(new String[] { "" });
	}
}
