/*
 * Shows the user's flow records for a chosen year and month, filtered by one of three tab buttons.
 * onCreate binds the tabs and the two spinners, fills the year spinner with the current year and
 * the two years before it, fills the month spinner with 1 to 12, and marks the first tab. No query
 * runs at creation. Each tab click clears the result area and starts a FlowRecordLoadTask with a
 * URL built from the tab, both spinner values, and the user id and phone stored in AppState.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.config.AppState;

import java.util.Calendar;

/**
 * 账户管理：按年份、月份查询流量记录
 * @ClassName: AccountDataManageActivity 
 *
 */
public class AccountDataManageActivity extends BaseActivity implements View.OnClickListener {
	Button firstTabButton;
	private Button secondTabButton;
	private Button thirdTabButton;
	
	private Spinner yearSpinner;
	private Spinner monthSpinner;
	
	
	
	LinearLayout resultContainer;
	int selectCount = 0;
	private String[] yearOptions = null;
	private static final String[] MONTHS     = {"1","2","3","4","5","6","7","8","9","10","11","12"};
	
	@Override
	public void onClick(View v) {
		// Both values are read as the text the spinner shows, so month three is sent as 3, not 03.
		String compareYear  = this.yearSpinner.getSelectedItem().toString();
		String compareMonth = this.monthSpinner.getSelectedItem().toString();
		// Stays 0 only if the clicked view is none of the three tabs; in onCreate only those three
		// register this listener.
		int    compareFlg   = 0;
		
		// Each branch sets the flag sent as queryFlg (1, 2 or 3 from left to right), gives the
		// clicked tab its selected background and gives the other two their normal ones.
		if(v==firstTabButton){
			compareFlg = 1;
			firstTabButton.setBackgroundResource (R.drawable.bg_tab_selected_left);
			secondTabButton.setBackgroundResource(R.drawable.bg_tab_normal_middle);
			thirdTabButton.setBackgroundResource (R.drawable.bg_tab_normal_right);
		}else if(v==secondTabButton){
			compareFlg = 2;
			firstTabButton.setBackgroundResource (R.drawable.bg_tab_normal_left);
			secondTabButton.setBackgroundResource(R.drawable.bg_tab_selected_middle);
			thirdTabButton.setBackgroundResource (R.drawable.bg_tab_normal_right);
		}else if(v==thirdTabButton){
			compareFlg = 3;
			firstTabButton.setBackgroundResource (R.drawable.bg_tab_normal_left);
			secondTabButton.setBackgroundResource(R.drawable.bg_tab_normal_middle);
			thirdTabButton.setBackgroundResource (R.drawable.bg_tab_selected_right);
		}
		// Old results are removed before the new task starts, so rows from the previous query are
		// not left in place while the new one loads.
		this.resultContainer.removeAllViews();
		// The host comes from the system property music.trafficbank.host, falling back to the
		// built-in address. For example, tab 2 with year Y and month 3 yields
		// .../flowGift/queryFlowPerson.do?userId=…&queryFlg=2&phone=…&year=Y&month=3; the parent
		// activity is handed to the task as well.
		new FlowRecordLoadTask(
				   AccountDataManageActivity.this,
				   AccountDataManageActivity.this.getParent(),
				   System.getProperty("music.trafficbank.host", "https://www.trafficbank.example:9443/client") + "/flowGift/queryFlowPerson.do?userId="+
				     AppState.userId+
				     "&queryFlg="+compareFlg+
				     "&phone="+AppState.phoneNumber+
				     "&year="+compareYear+
				     "&month="+compareMonth)
				     .execute("");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflating with the parent's inflater means this activity expects to run embedded under a
		// parent activity.
		LayoutInflater inflater=LayoutInflater.from(AccountDataManageActivity.this.getParent());
		View innerContainer=inflater.inflate(R.layout.accountdatamanageactivity, null);
		this.setContentView(innerContainer);
		
		Calendar calendar = Calendar.getInstance();
		int month   = calendar.get(Calendar.MONTH);
		
		// Looked up through the activity after setContentView, which searches the same view tree
		// as innerContainer.
		resultContainer = (LinearLayout)findViewById(R.id.ad_acivityresult);
		
		firstTabButton = (Button)innerContainer.findViewById(R.id.ac_data_firstcolumn);
		secondTabButton= (Button)innerContainer.findViewById(R.id.ac_data_secondcolumn);
		thirdTabButton = (Button)innerContainer.findViewById(R.id.ac_data_thirdcolumn);
		yearSpinner    = (Spinner) innerContainer.findViewById(R.id.ac_comparedata_year);
		monthSpinner   = (Spinner)innerContainer.findViewById(R.id.ac_comparedata_month);
		
		monthSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
		yearSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
		
		int currentYear = calendar.get(Calendar.YEAR);
		// Three entries with the current year first, e.g. Y, Y-1, Y-2; index 0 is selected by
		// default, so queries start on the current year.
		this.yearOptions = new String[3];
		for(int i = 0;i<3;i++){
			yearOptions[i] = new StringBuilder(String.valueOf(currentYear-i)).toString();
		}
		ArrayAdapter<String> yearAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,this.yearOptions);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.yearSpinner.setAdapter(yearAdapter);
		
		ArrayAdapter monthAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,MONTHS);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.monthSpinner.setAdapter(monthAdapter);
		
		
		
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		thirdTabButton.setOnClickListener(this);
		// Only the look is set here; the first tab's flag 1 is sent only when that tab is clicked.
		firstTabButton.setBackgroundResource(R.drawable.bg_tab_selected_left);
	}
	
	
}
