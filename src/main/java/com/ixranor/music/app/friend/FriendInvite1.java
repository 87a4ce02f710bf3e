/*
 * Lets the caller pick invitees from the phone's contacts or a typed number and hands them back as
 * an activity result instead of sending anything. Setup mirrors FriendInvite: intent flags are
 * read, a layout is chosen, initViews and initData wire the views, then FriendInvite1FilterTask is
 * started. Both exits, invitePhone and finishIfSelected, set result code 1 with a string ArrayList
 * extra named checkedList and finish. queryContacts builds InviteEntry rows from the contacts
 * provider.
 */
package com.ixranor.music.app.friend;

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

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.region.CountryCodes;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.task.PlayTask;
import com.ixranor.display.ToastHelper;

import java.util.ArrayList;

/**
 * 外部邀请朋友
 * */
public class FriendInvite1 extends BaseActivity 
{
	private ListView listView; 
	EditText phoneInput; 
	LinearLayout container = null;
	ArrayList contacts = null;
	ArrayList selectedContacts = null;
	FriendInvite1Adapter adapter;
	private StringBuffer nameBuffer = null;
	private StringBuffer numberBuffer = null;
	boolean firstTime = true;
	String content = null;
	Button sendButton = null;
	private String inviteType = null;
	private Boolean isOutside; 
	private Boolean isOrderActivity;
	private Boolean isShareActivity; 
	private Boolean isSharePlatform; //分享从这进入
	private String orderName = null;
	private String sharePlatformContent = null;
	boolean isFlowDonate = false; //如果是互赠活动则赋值

	/** 将文本中第一次出现的关键字标红 */
	static String highlightKeyword(String text, String keyword) 
	{
		// A blank or null keyword leaves the text unchanged; otherwise only the first match is
		// wrapped, so "Tom Lee" with "Lee" finds index 4 and becomes "Tom <font
		// color=\"red\">Lee</font>".
		if (!StringUtils.isBlank(keyword)) 
		{
			int index = text.indexOf(keyword);
			if (index >= 0) 
			{
				String before = text.substring(0, index);
				String match = text.substring(index, keyword.length() + index);
				String after = text.substring(index + keyword.length());
				text = before + "<font color=\"red\">" + match + "</font>" + after;
			}
		}
		return text;
	}

	/** 号码正确则关闭页面，否则提示 */
	static void invitePhone(FriendInvite1 invite, String phone) 
	{
		// A valid number is returned alone in a one-element list and the page closes; an invalid
		// one only shows a toast and the page stays open.
		if (invite.isPhoneNumber(phone)) 
		{
			ArrayList list = new ArrayList();
			list.add(phone);
			invite.setResult(1, new Intent().putStringArrayListExtra("checkedList", list));
			invite.finish();
		} 
		else 
		{
			ToastHelper.showToast(invite, "请输入正确的手机号码");
		}
	}

	static void clearFirstTime(FriendInvite1 invite) 
	{
		// Lets companion classes turn off the firstTime flag, which starts true.
		invite.firstTime = false;
	}

	/** 已选择联系人时关闭页面 */
	static void finishIfSelected(FriendInvite1 invite) 
	{
		// A null or empty selection does nothing, so the page stays open.
		if (invite.selectedContacts != null && invite.selectedContacts.size() > 0) 
		{
			// The selectedContacts list itself is put in the result under checkedList.
			invite.setResult(1, new Intent().putStringArrayListExtra("checkedList", invite.selectedContacts));
			invite.finish();
		}
	}
	
	/**  初始化控件  */
	@Override
	protected final void initViews() 
	{	
		container = (LinearLayout) findViewById(R.id.dynamic_body);

		listView = (ListView) findViewById(R.id.listView);
		phoneInput = (EditText) findViewById(R.id.phoneNoInput);
		sendButton = (Button) findViewById(R.id.send_button);
		// The send label is formatted with a count of 0 to start.
		sendButton.setText(getString(R.string.frinend_invite_sms_send, Integer.valueOf(0)));
		phoneInput.addTextChangedListener(new FriendInvite1SearchWatcher(this));

		adapter = new FriendInvite1Adapter(this);
		listView.setAdapter(adapter);

		numberBuffer = new StringBuffer();
		nameBuffer = new StringBuffer();
		
		// isFlowDonate is read in onCreate before initViews runs, so flow-donation entries show 确定
		// instead of the count label.
		if(isFlowDonate)
			sendButton.setText("确定");
	}

	/** * 初始化数据 */
	@Override
	protected final void initData() 
	{
		// Must run after initViews, because sendButton is assigned there.
		sendButton.setOnClickListener(new FriendInvite1SendListener(this));
	}

	final void loadContacts() 
	{
		FriendInvite1FilterTask task = new FriendInvite1FilterTask(this);
		// Each call starts a new FriendInvite1FilterTask with an empty string argument.
		task.execute("");
	}

	public final ArrayList queryContacts() 
	{
		ArrayList list = null;
		Cursor cursor = null;
		String phone = null;
		String name = null;
		String[] projection = {"display_name", "data1"};
		CountryCodes countryCodes = new CountryCodes();
		
		try 
		{
			// Same query as in FriendInvite; if it throws or returns null, the exception is
			// printed and the method returns null.
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "display_name COLLATE LOCALIZED ASC");

			int i = cursor.getCount();
			// Capacity headroom: for example 40 rows give 40 * 110 / 100 + 5 = 49.
			i = i * 110/100 + 5;
			list = new ArrayList(i);
			while (cursor.moveToNext()) 
			{
				InviteEntry item = new InviteEntry(this);
				
				phone = cursor.getString(0);
				
				if (!StringUtils.isBlank(phone)) {
					phone = phone.trim();
				}
				
				// Column 0 (display_name), trimmed when not blank, goes into setUserName.
				item.setUserName(phone);
				
				name = countryCodes.normalizeNumber(cursor.getString(1));
				// Column 1 (data1) is normalized by CountryCodes and stored with setUserId.
				item.setUserId(name);
				// Entries with a blank value on either side are skipped.
				if (!StringUtils.isBlank(phone) && !StringUtils.isBlank(item.getUserId()))
				{
					list.add(item);
				}
			}
			cursor.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// Closes the cursor only if the normal path did not already close it, for example
			// after an exception in the loop.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// The CountryCodes helper is cleared on both the success and the failure path.
		countryCodes.clear();
		return list;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inviteType = getIntent().getStringExtra("inviteType");
		isOrderActivity = getIntent().getBooleanExtra("isOrderActivity", false);
		isShareActivity = getIntent().getBooleanExtra("isShareActivity", false);
		isOutside = getIntent().getBooleanExtra("isOutdide", false);
		isSharePlatform = getIntent().getBooleanExtra("isSharePlatform", false);
		isFlowDonate = getIntent().getBooleanExtra("isFlowDonate", false);

		if (isOrderActivity)
		{
			orderName = getIntent().getStringExtra("orderName");// 如果订购来则读取信息。
		}
		
		// Unlike FriendInvite, the share content is read only when isSharePlatform is true, and
		// before initViews; otherwise it stays null.
		if(isSharePlatform)
			sharePlatformContent = getIntent().getStringExtra("sharePlatformContent");
		
		if(isOutside)
		{
			setContentView(R.layout.mainfriend1invite);
		}else
		{
			setContentView(R.layout.mainfriendinvite);	
		}
		
		new PlayTask().execute(43);
		
		// isFlowDonate is set by now, so initViews can relabel the button.
		initViews();
		initData();
		ActivityStack.addActivity(this);
		// Loading starts only after the adapter exists.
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
		// A key-down of key code 4 (Back) finishes without setting a result and consumes the
		// event.
		if ((paramKeyEvent.getAction() == 0)
				&& (paramKeyEvent.getKeyCode() == 4)) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(paramKeyEvent);
	}
}
