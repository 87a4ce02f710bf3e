/*
 * Handles a tap on the ad banner. It reads the ad at the scroller's current page, reports the
 * click on a background task, and opens the ad's url according to its integer type. Types 1 and 3
 * go through IntentHelper. Type 4 opens a chooser with the user id appended. Types 18 and 49 open
 * BaseWebview with share text. Type 5 is gated on the layout's telecom and membership flags. Any
 * other type opens as a view intent that prefers this app. Exceptions are logged, and the tap then
 * has no further effect.
 */
package com.ixranor.component.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixranor.a.device.IntentHelper;
import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.MusicApp;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.utils.ui.DialogUtils;

/**
 * 广告单击事件处理器
 * 
 */
final class AdClickListener implements View.OnClickListener {

	final AdsLayout layout;

	private AdClickListener(AdsLayout adsLayout) {
		this.layout = adsLayout;
	}

	/**
	 * The byte argument is ignored; it only gives access to the private constructor.
	 */
	AdClickListener(AdsLayout layout, byte b) {
		this(layout);
	}

	@Override
	public final void onClick(View view) {
		try {
			// 发送广告点击记录
			int position = layout.imageScroll.getCurrentIndex();
			// An index outside adList throws, and the catch at the end logs it.
			JsonMap map = (JsonMap) layout.adList.get(position);
			int resourceID = map.getInt("type");
			String url = map.getString("url");
			String resourceId = map.getString("id");
			// The click is reported before branching, so it is sent even for type 5 taps that end
			// in a refusal dialog.
			new AdsRequestTask(layout).execute(new String[] { resourceId });
			if (resourceID == 3 || resourceID == 1) {
				IntentHelper.getInstance().openUrl(url, layout.getContext());
			} else if (resourceID == 4) {
				Intent intent;
				// A blank url for type 4 does nothing beyond the click report.
				if (!StringUtils.isBlank(url)) {
					new StringUtils();
					Uri uri = Uri.parse(StringUtils.newStringBuffer().append(url).append("?userid=").append(AppData.userId).toString());
					intent = new Intent(Intent.ACTION_VIEW);
					// The raw url, not the one carrying the user id, is compared with this one
					// address; only that address gets a share_content extra.
					if (url.equals("app://www.portal.example:8000/BaseWebview.do?title=\u5206\u4eab\u9001\u8bdd\u8d39&url=/telefare/index.html")) {
						intent.putExtra("share_content", PromoConfig.gameShareText);
					}
					intent.setData(uri);
					layout.getContext().startActivity(Intent.createChooser(intent, "Choose"));
				}
			} else if (resourceID == 18) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent();
				intent.setClass(layout.getContext(), BaseWebview.class);
				intent.setData(uri);
				intent.putExtra("share_content", PromoConfig.gameShareText);
				layout.getContext().startActivity(intent);
			} else if (resourceID == 49) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent();
				intent.setClass(layout.getContext(), BaseWebview.class);
				intent.setData(uri);
				intent.putExtra("share_content", PromoConfig.baiduMapPromoText);
				layout.getContext().startActivity(intent);
			} else if (resourceID == 5) {
				Uri uri = null;
				Intent intent = null;
				// Type 5 shows a message dialog and opens nothing when the user is not marked as
				// telecom, or when showAds is false.
				if (!layout.telecomUser) {
					DialogUtils.showMessageDialog(layout.getContext(),
							"\u5f88\u62b1\u6b49\uff0c\u60a8\u4e0d\u662f\u7535\u4fe1\u7528\u6237\uff0c\u4e0d\u80fd\u8fdb\u884c\u6d88\u8017");
				} else if (!layout.showAds) {
					DialogUtils.showMessageDialog(layout.getContext(),
							"\u60a8\u8fd8\u4e0d\u662f\u6d41\u91cf\u4f1a\u5458\uff0c\u8bf7\u5148\u6210\u4e3a\u6d41\u91cf\u4f1a\u5458\u540e\u518d\u8fdb\u884c\u6d88\u8017");
				} else {
					uri = Uri.parse(url);
					if (uri != null) {
						// A query of system=1 means the real target is the query's url parameter,
						// opened through IntentHelper. A query of app=1 opens the app wall
						// instead. Any other value falls through to the view intent.
						int isSystemBrowser = StringUtils.parseIntOrZero(uri.getQueryParameter("system"));
						if (isSystemBrowser == 1) {
							url = uri.getQueryParameter("url");
							IntentHelper.getInstance().openUrl(url, layout.getContext());
							return;
						}
						int isMobileMedia = StringUtils.parseIntOrZero(uri.getQueryParameter("app"));
						if (isMobileMedia == 1) {
							MusicApp.startAppWall(layout.getContext());
							return;
						}
					}
					// Type 5 sends its view intent directly, with no chooser and no package
					// restriction.
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					intent.putExtra("userid", AppData.userId);
					intent.putExtra("phonenum", AppData.imsiNumber);
					layout.getContext().startActivity(intent);
				}
			} else {
				Uri uri = null;
				Intent intent = null;
				uri = Uri.parse(url);
				if (uri != null) {
					int isSystemBrowser = StringUtils.parseIntOrZero(uri.getQueryParameter("system"));
					if (isSystemBrowser == 1) {
						url = uri.getQueryParameter("url");
						IntentHelper.getInstance().openUrl(url, layout.getContext());
						return;
					}
					int isMobileMedia = StringUtils.parseIntOrZero(uri.getQueryParameter("app"));
					if (isMobileMedia == 1) {
						MusicApp.startAppWall(layout.getContext());
						return;
					}
				}
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				// First restrict the intent to this app's package. If no activity here resolves
				// it, the restriction is cleared and the user and phone extras are left off, so
				// the chooser offers outside apps.
				intent.setPackage(layout.getContext().getPackageName());
				if (intent.resolveActivity(layout.getContext().getPackageManager()) != null) {
					intent.putExtra("userid", AppData.userId);
					intent.putExtra("phonenum", AppData.imsiNumber);
				} else {
					intent.setPackage(null);
				}
				layout.getContext().startActivity(Intent.createChooser(intent, "Choose"));
			}
		} catch (Exception e) {
			Logger.logExceptionInfo(e);
		}
	}
}
