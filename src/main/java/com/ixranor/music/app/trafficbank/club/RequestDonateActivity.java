/*
 * Lets the user ask a friend for flow by text message. The pick button starts a friend picker
 * through the parent TrafficDonateManageActivity, whose result comes back to onActivityResult here
 * and fills the phone field; the clear button empties that field. Send checks the number,
 * registers sent and delivered receivers, and sends the message text in as many SMS parts as
 * needed. It then starts a FlowBegThread with the number and clears the field.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.R;
import com.ixranor.music.app.friend.FriendInvite1;
import com.ixranor.music.app.trafficbank.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 请求好友赠送流量
 * @ClassName: RequestDonateActivity 
 *
 */
public class RequestDonateActivity extends BaseActivity implements View.OnClickListener {
	private Button pickContactButton;
	
	Button clearButton;
	private EditText phoneEdit;
	private EditText contentEdit;
	private Button sendButton;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2, used when starting the friend picker, is handled, and only with
		// result code 1; the first entry of checkedList becomes the phone number and any further
		// entries are ignored.
		if ((requestCode == 2) && (resultCode == 1)){
			if (data != null){
				 List<String> list = data.getStringArrayListExtra("checkedList");
				 if ((list != null) && (list.size() > 0)){
					 this.phoneEdit.getText().clear();
					 this.phoneEdit.setText(list.get(0).toString());
				 }
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onClick(View paramView) {
		
		if (paramView == pickContactButton){
			Intent localIntent = new Intent();
			// The parent must be a TrafficDonateManageActivity, or the cast throws. The picker is
			// started from that parent, so the result is delivered there and handed on here.
			TrafficDonateManageActivity trafficDonateManageActivity = (TrafficDonateManageActivity)this.getParent();
			localIntent.setClass(trafficDonateManageActivity, FriendInvite1.class);
			trafficDonateManageActivity.startActivityForResult(localIntent, 2);
		}else if (paramView == clearButton){
			this.phoneEdit.setText("");
		}else if (paramView == sendButton){
			// content holds the target phone number and str2 the message text.
			String content = this.phoneEdit.getText().toString();
			String str2 = this.contentEdit.getText().toString();
			if (StringUtils.isEmpty(content)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Accepted numbers have exactly 11 characters and start with 13, 15 or 18.
				// 13812345678 passes, while 14712345678 or the 10-digit 1381234567 shows the
				// invalid-number toast and nothing is sent.
				if (((!content.startsWith("13", 0)) && (!content.startsWith("15", 0)) && (!content.startsWith("18", 0))) || (content.length() != 11)) {
					Toast.makeText(this, getResources().getString(R.string.lxtips_errorphonenum), Toast.LENGTH_SHORT).show();
					return;
				}

				SmsManager smsManager = SmsManager.getDefault();
				// Both pending intents broadcast the actions that the receivers registered just
				// below listen for, so the sent and delivery reports for each part reach
				// SmsSentReceiver and SmsDeliveredReceiver.
				PendingIntent sentPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SEND"), PendingIntent.FLAG_ONE_SHOT);
				SmsSentReceiver sentSmsReceiver = new SmsSentReceiver(this);
				IntentFilter sentIntentFilter = new IntentFilter("SMS_SEND");
				registerReceiver(sentSmsReceiver, sentIntentFilter);

				PendingIntent deliveredPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), PendingIntent.FLAG_ONE_SHOT);
				SmsDeliveredReceiver deliverSmsReceiver = new SmsDeliveredReceiver(this);
				IntentFilter deliveredIntentFilter = new IntentFilter("SMS_DELIVERED");
				registerReceiver(deliverSmsReceiver, deliveredIntentFilter);
				// The request text is sent whatever its length.
				if ((smsManager != null) && (content != null) && (str2 != null) && (sentPendingIntent != null) && (deliveredPendingIntent != null)) {
					// divideMessage splits text longer than one SMS into parts, and each part is
					// sent to the same number with the same two pending intents.
					List contents  = smsManager.divideMessage(str2);
					for (Iterator iter = contents.iterator(); iter.hasNext(); ) {
						String cstr = (String) iter.next();
						if (cstr != null){
							smsManager.sendTextMessage(content, "", cstr, sentPendingIntent, deliveredPendingIntent);
						}
					}
				}
				// Started after the sends are handed to SmsManager, whether or not the guard above
				// let any part through; the phone field is then emptied for the next request.
				new FlowBegThread(this, content).start();
				this.phoneEdit.setText("");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.requestdonateactivity);
		pickContactButton = (Button)findViewById(R.id.donate_friendpick);
		this.pickContactButton.setOnClickListener(this);
		clearButton  = (Button)findViewById(R.id.donate_clearphone);
		this.clearButton.setOnClickListener(this);
		sendButton   = (Button)findViewById(R.id.sendmsg_button);
		this.sendButton.setOnClickListener(this);
		contentEdit  = (EditText)findViewById(R.id.sendmsg_message);
		
		
		phoneEdit=(EditText)findViewById(R.id.accountmanage_phone);
		this.phoneEdit.addTextChangedListener(new DonateInputWatcher(this));
	}
	
	
}
