/*
 * Sends an invite SMS to every number in FriendInvite's selectedContacts off the main thread and
 * counts the sends that succeed. The message choice follows the same share-activity,
 * share-platform and default rules as FriendInviteSingleTask. After the loop it empties the
 * selection and unchecks every contact item. onPostExecute then toasts the count, resets the send
 * button label to zero, clears the search and closes the screen.
 */
package com.ixranor.music.app.friend;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.R;
import com.ixranor.provider.ResolverHolder;
import com.ixranor.sms.sender.SmsSender;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.ixranor.utils.webview.TempNameGenerator;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

final class FriendInviteSmsTask extends AsyncTask {

	final FriendInvite owner;
	private ProgressDialog progress = null;

	/**
	 * Checked before each number; once it is true, the loop stops and the remaining numbers are
	 * skipped.
	 */
	private boolean cancelled = false;

	/**
	 * Counts only sends that finished without an exception; for example, three numbers with one
	 * failure give 2 in the toast.
	 */
	private int sentCount = 0;

	public FriendInviteSmsTask(FriendInvite paramFriendInvite) {
		this.owner = paramFriendInvite;
		ResolverHolder.setResolver(paramFriendInvite.getContentResolver());
		MobclickAgent.onEvent(paramFriendInvite, "Friend_Invite");
	}

	private Boolean sendInvites() {
		if (this.owner.selectedContacts != null) {
			// 初始化一个短信发送对象
			SmsSender sms = new SmsSender();
			Iterator it1 = this.owner.selectedContacts.iterator();

			while (it1.hasNext()) {
				String number = (String) it1.next();
				if (this.cancelled)
					break;
				// Blank numbers are skipped, and they are neither counted nor recorded in the
				// buffers.
				if (!StringUtils.isBlank(number))
					try {
						String tempName = TempNameGenerator.generateName();
						if (this.owner.isShareActivity) {
							if (this.owner.isOrderActivity) {
								String orderName = this.owner.orderName;
								sms.sendSms(this.owner, number,
										PromoConfig.buildOrderShareMessage(tempName));
							} else {
								sms.sendSms(this.owner, number,
										PromoConfig.buildShareActivityMessage(tempName));
							}
						} else if (this.owner.isSharePlatform) {
							// 发送短信
							sms.sendSms(this.owner, number, this.owner.sharePlatformContent);
						} else {
							sms.sendSms(this.owner, number, PromoConfig.buildShareMessage(tempName));
						}
						// Each success appends the generated name to numberBuffer and the number
						// to nameBuffer, keeping the two buffers aligned entry by entry.
						this.owner.numberBuffer.append(tempName + ",");
						this.owner.nameBuffer.append(number + ",");
						this.sentCount += 1;
					} catch (Exception e) {
						Logger.logInfo("App", e.getMessage());
					}
			}
			// The selection is cleared even when the loop broke early, so any numbers not yet sent
			// are dropped.
			this.owner.selectedContacts.clear();
		}

		// Item flags are reset here so the list shows no checks once the selection list is empty.
		if (this.owner.contacts != null) {
			Iterator it2 = this.owner.contacts.iterator();
			while (it2.hasNext()) {
				FriendInviteItem localFriendInviteItem = (FriendInviteItem) it2.next();
				localFriendInviteItem.setSelected(false);
			}
		}

		return null;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		Boolean localBoolean = sendInvites();
		return localBoolean;
	}

	protected final void onPostExecute(Object paramObject) {
		super.onPostExecute((Boolean) paramObject);
		if (UiHelper.isActivityGone(this.owner))
			return;
		if ((this.progress != null) && (this.progress.isShowing()))
			DialogUtils.dismiss(this.owner, this.progress);
		ToastHelper.showToast(this.owner, "成功发送" + this.sentCount + "个好友邀请！");
		// The label is rebuilt with a count of 0 to match the cleared selection; the flow-donate
		// label is not used here.
		this.owner.sendButton.setText(this.owner.getString(R.string.music_friend_invite_selected, new Object[] { Integer
				.valueOf(0) }));
		this.owner.content = null;
		this.owner.phoneInput.setText("");
		new PlayTask().execute(new Integer[] { 96 });
		owner.closeAndBroadcastExit();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.progress = ProgressDialog.show(this.owner, "请稍候", "正在发送短信...");
		this.progress.setOnCancelListener(new FriendInviteSmsCancelListener(this));
	}
}
