/*
 * Sends one invite SMS to a single phone for FriendInvite, then closes the screen. The text
 * depends on the owner's flags: share-activity mode uses the order or activity promo message,
 * share-platform mode sends sharePlatformContent as is, and any other case uses the general share
 * message. Each send appends a generated name to numberBuffer and the phone to nameBuffer.
 */
package com.ixranor.music.app.friend;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.data.PromoConfig;
import com.ixranor.display.ToastHelper;
import com.ixranor.provider.ResolverHolder;
import com.ixranor.sms.sender.SmsSender;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

final class FriendInviteSingleTask extends AsyncTask {

	final FriendInvite owner;
	private ProgressDialog progress = null;
	private String phone = null;

	public FriendInviteSingleTask(FriendInvite paramFriendInvite, String paramString) {
		this.owner = paramFriendInvite;
		// The analytics event is recorded when the task is built, before any SMS is sent.
		MobclickAgent.onEvent(paramFriendInvite, "Friend_Invite");
		this.phone = paramString;
		ResolverHolder.setResolver(paramFriendInvite.getContentResolver());
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		// A new generated name is used per send; it goes into the promo text and into
		// numberBuffer, in the same position as the phone in nameBuffer.
		String tempName = com.ixranor.utils.webview.TempNameGenerator.generateName();
		SmsSender sms = new SmsSender();
		if (this.owner.isShareActivity) {
			if (this.owner.isOrderActivity) {
				String orderName = this.owner.orderName;
				sms.sendSms(this.owner, this.phone, PromoConfig.buildOrderShareMessage(tempName));
			} else {
				sms.sendSms(this.owner, this.phone, PromoConfig.buildShareActivityMessage(tempName));
			}
		} else if (this.owner.isSharePlatform) {
			// 发送短信
			sms.sendSms(this.owner, this.phone, this.owner.sharePlatformContent);
		} else {
			sms.sendSms(this.owner, this.phone, PromoConfig.buildShareMessage(tempName));
		}
		this.owner.numberBuffer.append(tempName + ",");
		this.owner.nameBuffer.append(this.phone + ",");
		return null;
	}

	protected final void onPostExecute(Object paramObject) {
		// doInBackground always returns null, so this cast passes null to the superclass.
		super.onPostExecute((Boolean) paramObject);
		if (UiHelper.isActivityGone(this.owner))
			return;
		if ((this.progress != null) && (this.progress.isShowing()))
			DialogUtils.dismiss(this.owner, this.progress);
		ToastHelper.showToast(this.owner, "成功发送好友邀请！");
		// The search text and the input are cleared before the screen is closed.
		this.owner.content = null;
		this.owner.phoneInput.setText("");
		owner.closeAndBroadcastExit();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		this.progress = ProgressDialog.show(this.owner, "请稍候", "正在发送短信...");
		this.progress.setOnCancelListener(new FriendInviteSingleCancelListener(this));
	}
}
