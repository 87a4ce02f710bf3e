/*
 * Entry screen of the store tab: it wires four clickable panels, then starts TrafficStoreLoadTask
 * with this activity. The SMS panel sends a fixed message and registers receivers for its sent and
 * delivered broadcasts. The rule panel opens BaseWebview with a relative rule path and a title.
 * The two item panels and list-item clicks each open TrafficStoreDownloadActivity with a FlowType
 * and gzdxFlag, read from itemList and gzdxFlag at click time.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.trafficbank.club.model.FlowType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrafficStore1Activity extends com.ixranor.music.app.BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout smsLayout;
	private LinearLayout ruleLayout;
	private LinearLayout firstItemLayout;
	private LinearLayout secondItemLayout;
	TextView countText;
	private Context context = this;
	/**
	 * Raw list whose elements are cast to Serializable when sent as the download_data_type extra.
	 */
	List itemList = new ArrayList();
	int gzdxFlag = 0;

	@Override
	protected final void initViews() {
		countText = (TextView) findViewById(2131231059);
		secondItemLayout = (LinearLayout) findViewById(2131231058);
		firstItemLayout = (LinearLayout) findViewById(2131231057);
		smsLayout = (LinearLayout) findViewById(2131231060);
		ruleLayout = (LinearLayout) findViewById(2131231061);
		smsLayout.setOnClickListener(this);
		ruleLayout.setOnClickListener(this);
		secondItemLayout.setOnClickListener(this);
		firstItemLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == smsLayout) {
			// Each PendingIntent fires a broadcast whose action matches the filter registered
			// right after it, so SmsResultReceiver hears the send result and SmsDoneReceiver hears
			// the delivery report.
			SmsManager sm = SmsManager.getDefault();
			PendingIntent sentIntent = PendingIntent
					.getBroadcast(this, 0, new Intent("SMS_SEND"),
							PendingIntent.FLAG_ONE_SHOT);
			this.registerReceiver(new SmsResultReceiver(this), new IntentFilter(
					"SMS_SEND"));
			PendingIntent deliveryIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("SMS_DELIVERED"), 1073741824);
			this.registerReceiver(new SmsDoneReceiver(this), new IntentFilter(
					"SMS_DELIVERED"));
			sm.sendTextMessage("10001", "", "108", sentIntent,
					deliveryIntent);
		} else if (view == ruleLayout) {
			Intent intent1 = new Intent();
			intent1.setClass(this.context, BaseWebview.class);
			intent1.putExtra("url", "/flowGift/toFlowGiftRule.do");
			intent1.putExtra("title", "存储规则说明");
			startActivity(intent1);
		} else if (view == secondItemLayout && itemList.size() > 1) {
			Intent intent1 = new Intent();
			intent1.setClass(this.context, TrafficStoreDownloadActivity.class);
			intent1.putExtra("download_data_type", (Serializable) itemList.get(1));
			intent1.putExtra("isgzdx", this.gzdxFlag);
			startActivity(intent1);
		} else if (view == firstItemLayout && itemList.size() > 0) {
			Intent intent1 = new Intent();
			intent1.setClass(this.context, TrafficStoreDownloadActivity.class);
			intent1.putExtra("download_data_type", (Serializable) itemList.get(0));
			intent1.putExtra("isgzdx", this.gzdxFlag);
			startActivity(intent1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903121);
		initViews();
		TrafficStoreLoadTask task = new TrafficStoreLoadTask(
				TrafficStore1Activity.this);
		task.execute(new String[] { "" });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same launch as the panel clicks, but the FlowType is the adapter item at the tapped
		// position.
		Intent intent1 = new Intent();
		intent1.setClass(this.context, TrafficStoreDownloadActivity.class);
		intent1.putExtra("download_data_type",
				(FlowType) parent.getAdapter().getItem(position));
		intent1.putExtra("isgzdx", this.gzdxFlag);
		startActivity(intent1);
	}
}
