/*
 * Donates flow to a friend or to oneself. The pick button opens the system contact picker;
 * onActivityResult reads the chosen contact's phone number, joins a three-group spaced number and
 * fills the target field only if the number matches the accepted mobile pattern. Submit checks the
 * target and the chosen flow size and turns the target spinner text into shareType. Then, by
 * AppData.userType, it asks for confirmation first, starts a DonationTask at once, or reports that
 * the user's own number is unknown.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.music.app.BaseActivity;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.config.AppState;
import com.ixranor.music.app.trafficbank.util.StringUtils;
import com.ixranor.utils.ui.DialogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 赠送流量功能
 * @ClassName: TrafficDonateActivity 
 *
 */
public class TrafficDonateActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout container;
	private final String[]  shareTargets = {"朋友","自己"};
	int    shareType = 0;
	private Spinner shareTargetSpinner;
	EditText targetPhoneEdit;
	TextView phoneLabel;
	TextView flowLabel;
	Button pickContactButton;
	
	
	Button submitButton;
	Spinner flowSizeSpinner;
	/**
	 * The flow size chosen in the size spinner; 0 counts as no choice and blocks submit.
	 */
	int    selectedFlowIndex;
	
	
	private final int defaultMode = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, used by the contact pick in onClick, is handled, and only with a
		// successful result.
		if(requestCode==1 && resultCode==RESULT_OK){
			if (data != null) {
				// 得到联系人ID
				Uri uri = data.getData();
				String num = uri.getLastPathSegment();
				Cursor cursor = managedQuery(uri, null, null, null, null);
				// The picked contact URI points at one row; its _ID is used to look up the
				// contact's phone numbers.
				cursor.moveToFirst();
				String name = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String rawContactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// 得到联系人电话号码
				Cursor phone = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[]{rawContactId}, null);
				String tmpNumber = "";
				// When a contact has several numbers, each pass overwrites tmpNumber, so the last
				// one returned is kept; with none it stays empty and the field is left unchanged.
				while (phone.moveToNext()) {
					tmpNumber = phone
							.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					System.out.println();
				}
				phone.close();
				// A number stored in three space-separated groups is joined, e.g. 138 1234 5678
				// becomes 13812345678; any other number of groups is kept as stored and must match
				// the pattern as it is.
				String[] numInfo = tmpNumber.split(" ");
				if (numInfo != null) {
					if (numInfo.length == 3) {
						tmpNumber = "";
						for (int index = 0; index < numInfo.length; index++) {
							tmpNumber += numInfo[index];
						}
					}
				}
				if ((null != tmpNumber)&& !"".equals(tmpNumber)) {
					// Accepts 11 digits: 13 with any third digit, 14 or 15 with any third digit
					// but 4, or 18 followed by 0, 1 or 5 to 9, then eight more digits. For
					// example, 15912345678 matches and 15412345678 does not.
					Pattern tmpPattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(14[^4,\\D])|(18[0,1,5-9]))\\d{8}$");
					Matcher tmpMatcher = tmpPattern.matcher(tmpNumber);
					if(tmpMatcher.matches()){
						targetPhoneEdit.getText().clear();
						targetPhoneEdit.setText(tmpNumber);
					}else{
						// Duration 0 is Toast.LENGTH_SHORT; an unmatched number leaves the field
						// as it was.
						Toast.makeText(this, "很抱歉，您所选择的联系人号码不正确", 0).show();
						return;
					}
				}
			}
		}	
	}

	@Override
	public void onClick(View v) {
		if (v == this.submitButton) {
			String targetPhone = targetPhoneEdit.getText().toString();
			if (StringUtils.isEmpty(targetPhone))
	        {
	            Toast.makeText(this, "请输入分享对象的手机号码", Toast.LENGTH_SHORT).show();
	            return;
	        }
			if(selectedFlowIndex==0){
				Toast.makeText(this, "请选择流量包大小", Toast.LENGTH_SHORT).show();
	            return;
			}
			// shareType becomes 1 for the friend entry and 2 for the self entry; for any other
			// text it keeps its previous value, 0 at first.
			String flowType = this.shareTargetSpinner.getSelectedItem().toString();
			if("朋友".equals(flowType)){
				shareType = 1;
			}else if("自己".equals(flowType)){
				shareType = 2;
			}
			
			// User type 2 with a device id gets a confirmation dialog built on the parent
			// activity, whose OK button hands the target number to DonateConfirmListener. User
			// type 1 with an IMSI value donates at once. Every other case shows a message that the
			// user's own number cannot be read.
			if((AppData.userType == 2) && ((null!=AppData.deviceId) && !"".equals(AppData.deviceId))){
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
				builder.setTitle("温馨提示").setMessage("此操作需要调用你的个人号码");
				builder.setPositiveButton(this.getParent().getResources().getString(android.R.string.ok), new DonateConfirmListener(this,targetPhone));
				builder.setNegativeButton(this.getParent().getResources().getString(android.R.string.cancel), new DialogDismissListener(this));
				builder.create().show();
			}else if((AppData.userType == 1) && ((null!=AppData.imsiNumber) && !"".equals(AppData.imsiNumber))){
					// Passes the chosen flow size.
					new DonationTask(this,this.getParent(),this.selectedFlowIndex,targetPhone,shareType).execute("");	
			}else{
				DialogUtils.showMessageDialog(getParent(), "无法读取您的号码,请联系客服");
			}
	        
		}else if(v == this.pickContactButton){
			Intent contactIntent = new Intent();
			contactIntent.setAction(Intent.ACTION_PICK);
			contactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(contactIntent, 1);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Using the parent's inflater, and the parent as adapter and dialog context, means this
		// page expects to run embedded under a parent activity.
		LayoutInflater inflater=LayoutInflater.from(TrafficDonateActivity.this.getParent());
		View innerContainer=inflater.inflate(R.layout.trafficdonateactivity, null);
		this.setContentView(innerContainer);
		
		pickContactButton  = (Button)innerContainer.findViewById(R.id.td_friendpick);
		this.pickContactButton.setOnClickListener(this);
		
		container = (LinearLayout)findViewById(R.id.tdonate_activityresult);
		shareTargetSpinner    =  (Spinner)innerContainer.findViewById(R.id.flowsharetype);
		flowSizeSpinner   = (Spinner)innerContainer.findViewById(R.id.flowdonatesize);
		shareTargetSpinner.setOnItemSelectedListener(new DonateTypeSelectedListener(this));
		flowSizeSpinner.setOnItemSelectedListener(new DonateAmountSelectedListener(this));
		targetPhoneEdit  = (EditText)findViewById(R.id.td_targetphone);
		
		
		phoneLabel  = (TextView)innerContainer.findViewById(R.id.td_myphone);
		flowLabel   = (TextView)innerContainer.findViewById(R.id.td_usercurrentflow);
		submitButton = (Button)findViewById(R.id.sendmsg_button);
		submitButton.setOnClickListener(this);
		
		// The target spinner lists the two share targets, with the friend entry at index 0.
		ArrayAdapter<String> typeAdapter = new ArrayAdapter(this.getParent(),android.R.layout.simple_spinner_item,this.shareTargets);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.shareTargetSpinner.setAdapter(typeAdapter);		
		
		
		if((AppData.userType == 1) && ((null!=AppData.imsiNumber) && !"".equals(AppData.imsiNumber))){
			phoneLabel.setText(AppData.imsiNumber);
		}
		// Shows the value AppState.flowTotal holds when onCreate runs, followed by M, e.g. 150
		// becomes 150M.
		flowLabel.setText(new StringBuilder(String.valueOf(AppState.flowTotal)).append("M").toString());
		
		new ConvertGoldTask(this).execute("");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
