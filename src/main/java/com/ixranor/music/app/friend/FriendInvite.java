/*
 * Shows the phone's contacts in a list with a number search box and sends SMS invitations after
 * the user confirms a dialog. onCreate reads the entry flags from the launching intent, picks one
 * of two layouts, wires the views in initViews and the send button in initData, then starts
 * FriendInviteFilterTask. queryContacts reads name and number rows from the contacts provider for
 * whoever calls it. The static helpers take the activity as a parameter so companion classes such
 * as the watcher and listeners can reach its package-visible state.
 */
package com.ixranor.music.app.friend;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixranor.component.dialog.DismissClickListener;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.region.CountryCodes;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.display.ToastHelper;

import java.util.ArrayList;

/**
 * 好友邀请
 * 
 */
public class FriendInvite extends BaseActivity 
{
	Boolean isShareActivity; // 分享从这进入标志
	Boolean isOrderActivity; // 订购从这进入标志
	private Boolean isOutside; // 外部邀请 从我的好友进的话为false 外部的话true
	private ListView listView; 
	EditText phoneInput; 
	LinearLayout container = null;
	ArrayList contacts = null;
	ArrayList selectedContacts = null;
	FriendInviteAdapter adapter;
	StringBuffer nameBuffer = null;
	StringBuffer numberBuffer = null;
	boolean firstTime = true;
	String content = null;
	Button sendButton = null;
	boolean isFlowDonate = false; //是否通过活动赠送加入
	Boolean isSharePlatform; //分享从这进入
	String sharePlatformContent = null; //分享的内容
	String title;
	String orderName = null;
	private String inviteType = null;

	/**
	 * 将文本中第一次出现的关键字标红
	 */
	static String highlightKeyword(String text, String keyword) 
	{
		// A blank or null keyword returns the text unchanged, and only the first occurrence is
		// wrapped in a red font tag; for example "13800" with keyword "80" gives index 2 and
		// becomes "13<font color=\"red\">80</font>0".
		if (!StringUtils.isBlank(keyword)) 
		{
			int index = text.indexOf(keyword);
			if (index >= 0) 
			{
				String before = text.substring(0, index);
				// The end index is index plus the keyword length, so the match is exactly the
				// keyword as found in the text.
				String match = text.substring(index, keyword.length() + index);
				String after = text.substring(index + keyword.length());
				text = before + "<font color=\"red\">" + match + "</font>" + after;
			}
		}
		return text;
	}

	/**
	 * 校验号码后弹出短信邀请确认框
	 */
	static void invitePhone(FriendInvite invite, String phone) 
	{
		// An invalid number only shows a toast; no dialog opens and nothing is sent.
		if (invite.isPhoneNumber(phone)) 
		{
			// The confirm listener is given the typed number, and the negative button only
			// dismisses the dialog.
			new AlertDialog.Builder(invite).setTitle(2131361905)
					.setMessage("将通过您的手机发送短信邀请好友，短信费按正常短信或者短信套餐收取。")
					.setPositiveButton(2131361813, new FriendInviteConfirmListener(invite, phone))
					.setNegativeButton(2131361811, new DismissClickListener()).create().show();
		} 
		else 
		{
			ToastHelper.showToast(invite, "请输入正确的手机号码");
		}
	}

	/**
	 * Lets companion classes turn off the firstTime flag, which starts true; the shown code never
	 * sets it back to true.
	 */
	static void clearFirstTime(FriendInvite invite) 
	{
		invite.firstTime = false;
	}

	/**
	 * 弹出短信邀请确认框
	 */
	static void showInviteDialog(FriendInvite invite) 
	{
		// Same title and message as invitePhone, but no number is checked first and the confirm
		// listener is built without a phone number.
		new AlertDialog.Builder(invite).setTitle(2131361905)
				.setMessage("将通过您的手机发送短信邀请好友，短信费按正常短信或者短信套餐收取。")
				.setPositiveButton(2131361813, new FriendInviteConfirmListener(invite))
				.setNegativeButton(2131361811, new DismissClickListener()).create().show();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected final void initViews() 
	{	
		container = (LinearLayout) findViewById(R.id.dynamic_body);

		listView = (ListView) findViewById(R.id.listView);
		phoneInput = (EditText) findViewById(R.id.phoneNoInput);
		sendButton = (Button) findViewById(R.id.send_button);
		// The send label is formatted with a count of 0 until other code changes it.
		sendButton.setText(getString(R.string.frinend_invite_sms_send, Integer.valueOf(0)));
		phoneInput.addTextChangedListener(new InviteSearchTextWatcher(this));

		adapter = new FriendInviteAdapter(this);
		listView.setAdapter(adapter);

		// The buffers start empty here; onDestroy empties them and drops the references.
		numberBuffer = new StringBuffer();
		nameBuffer = new StringBuffer();
		
		//设置顶部的导航条的显示内容
		UiHelper.shareDefault(FriendInvite.this, "短信分享");
		
		//流量赠送时按钮显示“确定”
		if(isFlowDonate)
			sendButton.setText("确定");
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected final void initData() 
	{
		// Must run after initViews, because sendButton is only assigned there.
		sendButton.setOnClickListener(new InviteConfirmListener(this));
	}

	final void loadContacts() 
	{
		// Each call starts a new FriendInviteFilterTask with an empty string argument.
		FriendInviteFilterTask task = new FriendInviteFilterTask(this);
		task.execute("");
	}

	public final ArrayList queryContacts() 
	{
		ArrayList list = null;
		Cursor cursor = null;
		String phone = null;
		String name = null;
		// Column order matters below: index 0 is display_name and index 1 is data1.
		String[] projection = {"display_name", "data1"};
		CountryCodes countryCodes = new CountryCodes();
		
		try {
			// Rows are sorted by display name with localized collation; if the query throws, or
			// returns null so that getCount throws, the exception is printed and the method
			// returns null.
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "display_name COLLATE LOCALIZED ASC");

			int i = cursor.getCount();
			// Sizes the list with about 10% headroom plus 5; for example 200 rows give 200 * 110 /
			// 100 + 5 = 225, and 0 rows give 5.
			i = i * 110/100 + 5;
			list = new ArrayList(i);
			while (cursor.moveToNext()) {
				FriendInviteItem item = new FriendInviteItem(this);
				// Column 0 (display_name), trimmed when not blank, is what goes into setPhone.
				phone = cursor.getString(0);
				if (!StringUtils.isBlank(phone)) {
					phone = phone.trim();
				}
				
				item.setPhone(phone);
				// Column 1 (data1), passed through CountryCodes.normalizeNumber, is what goes into
				// setName.
				name = countryCodes.normalizeNumber(cursor.getString(1));
				item.setName(name);
				// Rows where either value is blank are created but never added to the list.
				if (!StringUtils.isBlank(phone) && !StringUtils.isBlank(item.getName()))
				{
					list.add(item);
				}
			}
			// Closes on the normal path; the finally block closes only a cursor still open, which
			// covers an exception thrown mid-loop.
			cursor.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// The CountryCodes helper is cleared on both the success and the failure path before the
		// list is returned.
		countryCodes.clear();
		return list;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires window features to be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inviteType = getIntent().getStringExtra("inviteType");
		isOrderActivity = getIntent().getBooleanExtra("isOrderActivity", false);
		isShareActivity = getIntent().getBooleanExtra("isShareActivity", false);
		// The extra key is spelled "isOutdide"; senders such as FriendMain use the same spelling,
		// so both must change together.
		isOutside = getIntent().getBooleanExtra("isOutdide", false);
		isSharePlatform = getIntent().getBooleanExtra("isSharePlatform", false);
		isFlowDonate = getIntent().getBooleanExtra("isFlowDonate", false);

		// orderName is read only for order entries and stays null otherwise.
		if (isOrderActivity) 
		{
			orderName = getIntent().getStringExtra("orderName");// 如果订购来则读取信息。
		}
		
		if(isOutside)
		{
			setContentView(R.layout.mainfriend1invite);
		}
		else
		{
			setContentView(R.layout.mainfriendinvite);	
		}
		
		new PlayTask().execute(43);
		// isFlowDonate is already set at this point, so initViews can relabel the send button.
		initViews();
		initData();
		ActivityStack.addActivity(this);
		
		Intent intent = getIntent();
		if(intent != null)
		{
			// title and sharePlatformContent are read after initViews and initData, so neither
			// method sees them.
			title = intent.getStringExtra("title");
			sharePlatformContent = intent.getStringExtra("sharePlatformContent");
		}
		
		// Loading starts last, once the views and adapter exist.
		loadContacts();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (contacts != null) 
		{
			contacts.clear();
		}
		contacts = null;
		if (selectedContacts != null) 
		{
			selectedContacts.clear();
		}
		selectedContacts = null;
		if (numberBuffer != null) 
		{
			numberBuffer.setLength(0);
		}
		numberBuffer = null;
		if (nameBuffer != null) 
		{
			nameBuffer.setLength(0);
		}
		nameBuffer = null;
		releaseItems(adapter);
		content = null;
		orderName = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) 
	{
		// A key-down of key code 4 (Back) finishes the page and returns true so the event goes no
		// further; every other event goes to the default handling.
		if ((paramKeyEvent.getAction() == 0)
				&& (paramKeyEvent.getKeyCode() == 4)) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(paramKeyEvent);
	}

	public final void closeAndBroadcastExit() 
	{
	 	// finish only schedules closing, so the broadcast below is still sent, carrying an "exit"
	 	// extra.
	 	finish();
		Intent i = new Intent("com.music.app.share.ShareWebViewBroadcastReceiver");
		i.putExtra("exit", "exit");
		sendBroadcast(i);
	}
}
