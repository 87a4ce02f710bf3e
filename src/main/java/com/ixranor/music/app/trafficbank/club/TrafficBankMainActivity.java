/*
 * Hosts the traffic bank screen as an ActivityGroup. onCreate copies the user id and phone number
 * from the launching Intent into AppState, where the embedded pages read them. It then sets the
 * title, binds two tab buttons to a MainButtonListener and opens the flow management page.
 * switchTab swaps the embedded page: it starts the target activity under its tag through the local
 * activity manager and places that activity's window view in the content container.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.utils.ui.UiHelper;

public class TrafficBankMainActivity extends ActivityGroup implements View.OnClickListener {
	private LinearLayout contentContainer;
	Button trafficTabButton;
	Button accountTabButton;
	
	/**
	 * Static, so the last tag passed to switchTab is shared by every instance.
	 */
	private static String currentTab;
	final void switchTab(String tag,Class clazz){
		currentTab=tag;
    	// For trafficmanage and accountmanage, the named tab gets one background and the other tab
    	// gets the second. donatemanage gives both buttons the second one, and any other tag
    	// leaves the backgrounds as they are.
    	if(tag.equals("trafficmanage")){
    		trafficTabButton.setBackgroundResource(2130837574);
    		accountTabButton.setBackgroundResource(2130837581);
    	}else if(tag.equals("accountmanage")){
    		trafficTabButton.setBackgroundResource(2130837581);
    		accountTabButton.setBackgroundResource(2130837574);
    	}else if(tag.equals("donatemanage")){
    		trafficTabButton.setBackgroundResource(2130837581);
    		accountTabButton.setBackgroundResource(2130837581);
    	}
    	contentContainer.removeAllViews();
    	Intent intent = new Intent(TrafficBankMainActivity.this, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		View actView = TrafficBankMainActivity.this.getLocalActivityManager().startActivity(
				tag, intent).getDecorView();
		contentContainer.addView(actView);
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Empty; the tab buttons are wired to MainButtonListener, not to this method.
	 */
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.trafficbankmain);
		Intent infoIntent = TrafficBankMainActivity.this.getIntent();
		if(infoIntent!=null){
			AppState.userId      = infoIntent.getStringExtra("userid");
			AppState.phoneNumber = infoIntent.getStringExtra("phonenum");
		}
		UiHelper.shareDefault(TrafficBankMainActivity.this, getResources().getString(R.string.hksn_sharename));
		TextView titleView=(TextView)findViewById(R.id.bd_activity_title);
		titleView.setText("流量余额宝");
		
		contentContainer = (LinearLayout)findViewById(R.id.servicecontainer);
		
		trafficTabButton = (Button)findViewById(R.id.traffic_tab);
		accountTabButton = (Button)findViewById(R.id.account_tab);
		
		MainButtonListener buttonListener = new MainButtonListener(this);
		trafficTabButton.setOnClickListener(buttonListener);
		accountTabButton.setOnClickListener(buttonListener);
		
		//默认switch到流量管理页面
		this.switchTab("trafficmanage", TrafficManageActivity.class);
	}

}
