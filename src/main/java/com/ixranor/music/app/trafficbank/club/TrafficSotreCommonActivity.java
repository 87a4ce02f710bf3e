/*
 * Shows a fixed rules screen. It sets the layout, a fixed title text and the top title from
 * resources, and highlights the hotline number inside the intro text view.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixranor.utils.ui.UiHelper;

public class TrafficSotreCommonActivity extends com.ixranor.music.app.BaseActivity {
	
	private TextView titleText;
	
	/**
	 * Left empty; onCreate looks up the views itself.
	 */
	@Override
	protected final void initViews() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903108);
		titleText = (TextView) findViewById(2131230764);
		titleText.setText("流量消耗规则说明");
		UiHelper.showTopTitle(this, getResources().getString(
				2131362168));
		final View introText = findViewById(2131230758);
		UiHelper.highlightPhoneNumber(this, introText,
				"10、活动客服热线：13000000000");
	}

}
