/*
 * Bridge object whose @JavascriptInterface methods let page script on MemberLottery open member
 * screens, the silver-coin exchange or a web page, and show dialogs and toasts.
 */
package com.ixranor.music.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ixranor.data.PromoConfig;
import com.ixranor.music.app.exchange.ExchangeMain;

final class LotteryNavigator {
	final MemberLottery lottery;

	LotteryNavigator(MemberLottery memberlottery) {
		lottery = memberlottery;
	}

	@JavascriptInterface
	public final void TransformMember() {
		lottery.openActivity(com.ixranor.music.app.memberrights.TransformMember.class);
	}

	@JavascriptInterface
	public final void echangeByOrderMusicPackage() {
		lottery.openActivity(com.ixranor.music.app.memberrights.MusicMember.class);
	}

	@JavascriptInterface
	public final void exchangeByContinueLoginTenDays(String day) {
		// The toasts use the static MemberLottery.instance instead of the lottery field and are
		// skipped while it is null.
		if (MemberLottery.instance != null) {
			Toast.makeText(MemberLottery.instance, "连续登录还剩余" + day + "天可获得一次每天抽奖机会！", Toast.LENGTH_SHORT).show();
		}
	}

	@JavascriptInterface
	public final void exchangeBySilverCoin() {
		Intent intent = new Intent();
		intent.setClass(lottery, ExchangeMain.class);
		intent.putExtra("exchange_type", "silver");
		lottery.startActivity(intent);
	}

	@JavascriptInterface
	public final void gotoUrl(String url) {
		Intent intent = new Intent(lottery, com.ixranor.music.app.BaseWebview.class);
		intent.putExtra("title", "领取话费");
		intent.putExtra("url", url);
		intent.putExtra("share_content", PromoConfig.gameShareText);
		lottery.startActivity(intent);
		// The url opens in BaseWebview with a fixed title and the game share text. The lottery
		// screen is then finished, so going back from the web page does not return to it.
		lottery.finish();
	}

	/**
	 * The dialog's OK button has no listener, so tapping it only closes the dialog.
	 */
	@JavascriptInterface
	public final void showDialog(String title, String descr) {
		(new AlertDialog.Builder(lottery)).setTitle(title).setMessage(descr).setPositiveButton(lottery.getResources().getString(R.string.ok), null).create().show();
	}

	@JavascriptInterface
	public final void showTips(String tips) {
		if (MemberLottery.instance != null) {
			Toast.makeText(MemberLottery.instance, tips, Toast.LENGTH_SHORT).show();
		}
	}
}
