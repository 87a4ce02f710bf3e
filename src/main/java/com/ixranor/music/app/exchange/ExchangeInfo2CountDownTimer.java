/*
 * Three-minute countdown for ExChangeInfo2 that ticks once a second. Each tick writes the
 * remaining whole seconds into progressView, so 179500 ms shows 179. When it finishes it calls
 * showProgress(false).
 */
package com.ixranor.music.app.exchange;

import android.os.CountDownTimer;

final class ExchangeInfo2CountDownTimer extends CountDownTimer {

	final ExChangeInfo2 info;
	
	public ExchangeInfo2CountDownTimer(ExChangeInfo2 info){
		super(180000, 1000);
		this.info = info;
	}
	
	@Override
	public void onFinish() {
		info.showProgress(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		info.progressView.setText("(" + (millisUntilFinished / 1000) + ")秒后重试");
	}
}
