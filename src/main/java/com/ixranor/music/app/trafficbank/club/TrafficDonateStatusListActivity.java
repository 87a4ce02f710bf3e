/*
 * Lists donation records fetched from the portal, and a tap on a record not marked donated opens
 * the SMS composer to that record's recipient with the shared promo text. onCreate builds the
 * request URL from the portal host and the current user id, then starts FlowBegListTask with it.
 * It then registers this activity as the list's item-click handler. setColumnTitles fills the
 * three headers of the inherited list layout.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixranor.data.PromoConfig;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.club.model.DonateRecord;

public class TrafficDonateStatusListActivity extends BaseTrafficDonateDataListviewActivity implements
		android.widget.AdapterView.OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host comes from the "music.portal.host" system property and falls back to the
		// built-in default when that property is unset.
		String url = System.getProperty("music.portal.host", "https://portal.example:9443/client") + "/flowGift/remindGiftFlow.do?userId=" + AppState.userId;
	    new FlowBegListTask(this, this.getParent(), url, this.getResources().getString(2131362196)).execute(new String[]{""});
	    listView.setOnItemClickListener(this);
		}

	@Override
	protected final void setColumnTitles()
	{
		firstColumnView.setText(0x7f0a0182);
		secondColumnView.setText(0x7f0a0184);
		thirdColumnView.setText(0x7f0a0186);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {
			DonateRecord donateRecordData = (DonateRecord) arg0.getAdapter().getItem(postion);
			String phone = "";
			if (donateRecordData != null) {
				// A record whose status equals 已捐赠 only gets a toast, and every other status goes
				// on to the SMS path.
				if (donateRecordData.getStatus().equals("已捐赠")) {
					Toast.makeText(TrafficDonateStatusListActivity.this, "该用户已捐赠", Toast.LENGTH_LONG).show();
				} else {
					phone = donateRecordData.getToPhone();
					// A null or empty recipient number does nothing, so no composer opens.
					if ((phone != null) && (!"".equals(phone))) {
						Uri smsToUri = Uri.parse("smsto:" + phone);
						Intent sendIntent = new Intent("android.intent.action.SENDTO", smsToUri);
						sendIntent.putExtra("sms_body", PromoConfig.flowSharePromoText);
						startActivity(sendIntent);
					}
				}
			}		
	}
	
}
