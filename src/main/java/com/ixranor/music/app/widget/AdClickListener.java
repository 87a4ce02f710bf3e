/*
 * Click handler for one ad image. It reads the ad's fields from its JsonMap, starts AdsLoadTask2
 * with the ad id, and then dispatches on "type". Types 1 and 3 open the URL through IntentHelper.
 * Type 4 builds a VIEW intent whose share extras are chosen by exact URL match. Type 18 opens
 * BaseWebview. Type 5 first checks AdsView.isShown. Every other type tries the "system" and "app"
 * query shortcuts before sending a VIEW intent.
 */
package com.ixranor.music.app.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixranor.a.device.IntentHelper;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.MusicApp;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.utils.ui.DialogUtils;

final class AdClickListener implements android.view.View.OnClickListener
{
	final AdsView adsView;
    JsonMap item;
    public AdClickListener(AdsView adsview,JsonMap jsonmap){
    	adsView = adsview;
    	item = jsonmap;
    }
    public final void onClick(View view){
        int type = item.getInt("type");
        String url = item.getString("url");
        String id = item.getString("id");
        int source = item.getInt("source");
        int activityId = item.getInt("activity_id");
        String shareContent = item.getString("share_content");
        String shareTitle = item.getString("share_title");
        // Runs on every click, before any type check.
        new AdsLoadTask2(adsView).execute(new String[] {
        	id
       });
        if(type == 3 || type == 1){
             // The instance returned is discarded; openUrl is called statically.
             IntentHelper.getInstance();
             IntentHelper.openUrl(url, adsView.getContext());
        } else if(type == 4){
	          // For type 4, a blank URL means nothing further happens.
	          if(!StringUtils.isBlank(url)){
		          String url2;
		          new StringUtils();
		          // Appends the user id as a query, so "x" with userId 42 becomes "x?userid=42".
		          url2 = StringUtils.newStringBuffer().append(url).append("?userid=").append(AppData.userId)
		        		  .toString();
		          Intent intent = new Intent("android.intent.action.VIEW");
		          // Only these exact URL strings pick special share extras. Any other URL falls
		          // through to the final branch, which passes the ad's own share_content and
		          // share_title.
		          if(url.equals("ty3g://www.portal.example:8000/BaseWebview.do?title=\u53eB\u8F66&url=/callcar/index.html"))
		        	    intent.putExtra("share_content", PromoConfig.baiduMapPromoText);
		          else if(url.equals("ty3g://www.portal.example:8000/BaseWebview.do?title=\u8BA2\u8D2D\u817E\u8BAF\u6D41\u91CF\u5305\u9001QQ\u7EFF\u94BB&url=/memberinfo/txbusinessInfo.do")){
		             intent.putExtra("share_content", shareContent);
				     intent.putExtra("share_title", "TXDG");
				     intent.putExtra("isShowDisclaimers", AppData.userType);
		          } else if(url.equals("ty3g://www.portal.example:8000/BaseWebview.do?title=\u79D2\u6740&url=/user/musicSecKill.do")){
				     intent.putExtra("share_content", PromoConfig.musicMemberText);
				     intent.putExtra("share_title", "ms");
				  } else if(url.equals("ty3g://www.portal.example:8000/BaseWebview.do?title=\u77ED\u5F69\u8054\u76DF&url=/memberinfo/yaojiangInfo.do"))
		        	    intent.putExtra("share_title", "SHARE_DCLM");
	              else if(url.equals("ty3g://www.portal.example:8000/BaseWebview.do?title=\u5948\u745E\u513F&url=/flowGift/nreInfo.do"))
		        	    intent.putExtra("share_title", "SHARE_NRE");
	              else if(url.equals("ty3g://www.portal.example:8000/BaseWebview.do?title=\u7B7E\u5230\u9001\u798F\u5229&url=/share/newYear.do"))
		        	    intent.putExtra("share_title", "SHARE_FXSHB");
				  else{
					 intent.putExtra("share_content", shareContent);
					 intent.putExtra("share_title", shareTitle);
				  }
		          // For source 1, url2 is rebuilt from the bare URL without the userid query. For
		          // example, activityId 7 gives url + "&activityId=7". share_content is also
		          // overwritten with the ad's own text.
		          if(source == 1){
	                 url2 = (new StringBuilder(String.valueOf(url))).append("&activityId=").append(activityId).toString();
	                 intent.putExtra("share_content", shareContent);
		          }
		          intent.setData(Uri.parse(url2));
		          // The chooser lets the user pick which app handles the link.
		          adsView.getContext().startActivity(android.content.Intent.createChooser(intent, "Choose"));
	          }
        } else if(type == 18){
	       // Type 18 always opens the in-app BaseWebview directly, with no chooser.
	       Uri uri = Uri.parse(url);
	       Intent intent1 = new Intent();
	       intent1.setClass(adsView.getContext(), BaseWebview.class);
	       intent1.setData(uri);
	       intent1.putExtra("share_content", PromoConfig.gameShareText);
	       adsView.getContext().startActivity(intent1);
        } else if(type == 5){
	       // isShown comes from the server's "isShow" field, set by AdsLoadTask. While it is
	       // false, only the dialog appears.
	       if(!adsView.isShown){
	           DialogUtils.showMemberOnlyDialog(adsView.getContext());
	       } else{
	           Uri uri = Uri.parse(url);
	           if(uri != null){
	             // Only a value of exactly 1 takes a shortcut. "system" opens the nested "url"
	             // parameter; "app" opens the app wall. Either one ends the click.
	             if(StringUtils.parseIntOrZero(uri.getQueryParameter("system")) == 1){
	                 IntentHelper.getInstance();
	                 IntentHelper.openUrl(uri.getQueryParameter("url"), adsView.getContext());
	                 return;
	             }
	             if(StringUtils.parseIntOrZero(uri.getQueryParameter("app")) == 1){
	                 MusicApp.startAppWall(adsView.getContext());
	                 return;
	             }
	         }
           // Started directly, without a chooser, carrying the user id and phone number.
           Intent intent2 = new Intent("android.intent.action.VIEW");
	       intent2.setData(uri);
	       intent2.putExtra("userid", AppData.userId);
	       intent2.putExtra("phonenum", AppData.imsiNumber);
	       adsView.getContext().startActivity(intent2);
	      }
        } else{
	       Uri uri1 = Uri.parse(url);
	       if(uri1 != null){
	          if(StringUtils.parseIntOrZero(uri1.getQueryParameter("system")) == 1){
	              IntentHelper.getInstance();
	              IntentHelper.openUrl(uri1.getQueryParameter("url"), adsView.getContext());
	              return;
	          }
	          if(StringUtils.parseIntOrZero(uri1.getQueryParameter("app")) == 1){
	              MusicApp.startAppWall(adsView.getContext());
	              return;
	          }
	       }
           Intent intent3 = new Intent("android.intent.action.VIEW");
	       intent3.setData(uri1);
	       // The intent is first limited to this app. If an activity here resolves it, user extras
	       // are added. Otherwise the package is cleared so the chooser can offer other apps, and
	       // no user extras are attached.
	       intent3.setPackage(adsView.getContext().getPackageName());
	       if(intent3.resolveActivity(adsView.getContext().getPackageManager()) != null){
	           intent3.putExtra("userid", AppData.userId);
	           intent3.putExtra("phonenum", AppData.imsiNumber);
	       } else{
	           intent3.setPackage(null);
	       }
	       adsView.getContext().startActivity(android.content.Intent.createChooser(intent3, "Choose"));
	    }

    	}
}
