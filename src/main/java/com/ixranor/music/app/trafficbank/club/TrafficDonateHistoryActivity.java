/*
 * Lists the user's flow gift history. The base class builds the list page and calls
 * setColumnTitles, which labels the four columns; onCreate then starts a FlowGiftListTask for the
 * AppState user id with a loading message.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.Bundle;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.config.AppState;

/**
 * 流量赠与历史记录
 * @ClassName: TrafficDonateHistoryActivity 
 *
 */
public class TrafficDonateHistoryActivity extends BaseTrafficDonateDataListviewActivity {

	@Override
	protected final void setColumnTitles() {
		firstColumnView.setText(getResources().getText(R.string.giftflow_title_order));
		secondColumnView.setText(R.string.giftflow_title_starttime);
		thirdColumnView.setText(R.string.giftflow_title_flowsize);
		fourthColumnView.setText(R.string.giftflow_title_receiver);	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The URL is the configured host plus /flowGift/queryFlowGiftDetail.do?userId= and the id
		// as it stands when onCreate runs.
		new FlowGiftListTask(this,
						 TrafficDonateHistoryActivity.this.getParent(),
						 new StringBuilder(System.getProperty("music.trafficbank.host", "https://www.trafficbank.example:9443/client") + "/flowGift/queryFlowGiftDetail.do?userId=").append(AppState.userId).toString(),
						 this.getResources().getString(R.string.trafficdonatehistoryobtaining)).execute("");
		
	}

}
