/*
 * Shows the monthly bill. onCreate binds six text views for the phone number and the total, used,
 * remaining, donated and gift figures, then starts a MonthBillLoadTask with this activity.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.music.app.BaseActivity;
import com.ixranor.data.AppData;
import com.ixranor.music.R;

/**
 * 账户管理的月度账单页面
 * @ClassName: AccountManageMonthbillActivity 
 *
 */
public class AccountManageMonthbillActivity extends BaseActivity {


	private TextView phoneView;
	TextView totalView;
	TextView usedView;
	TextView remainView;
	TextView donateView;
	TextView giftView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthbillview);
		
		phoneView    = (TextView)findViewById(R.id.ca_monthbill_phonenum);
		totalView    = (TextView)findViewById(R.id.ca_monthbill_total);
		usedView     = (TextView)findViewById(R.id.ca_monthbill_used);
		remainView   = (TextView)findViewById(R.id.ca_monthbill_remain);
		
		donateView   = (TextView)findViewById(R.id.ca_monthbill_donate);
		giftView     = (TextView)findViewById(R.id.ca_monthbill_gift);
		
		
		new MonthBillLoadTask(this).execute("");
		
		// The phone number is shown only for user type 1 with a non-empty IMSI value; otherwise
		// the phone view keeps its layout text.
		if((AppData.userType == 1) && ((null!=AppData.imsiNumber) && !"".equals(AppData.imsiNumber))){
			phoneView.setText(AppData.imsiNumber);
		}
	}
	
}
