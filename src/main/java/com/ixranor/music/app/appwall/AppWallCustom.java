/*
 * Holds numeric ids and preference key names for the supported ad walls. For a chosen id, it marks
 * that wall as shown in the "musicsetting" preferences. Only ids 1 and 5 are acted on; any other
 * id makes showAppWall do nothing.
 */
package com.ixranor.music.app.appwall;

import android.content.Context;
import android.content.SharedPreferences;

import com.brariria.adsdk.UUAppConnect;

/**
 * 用户自定义的 需要放的广告墙
 *
 */
public class AppWallCustom {

	/**
	 * 默认展示情况(WAPS)
	 */
	public static final int WAPS = 0;
	public static final String WAPS_NAME = "WAPS";
	
	/**
	 * appJoy
	 */
	public static final int APPJOY = 1;
	public static final String APPJOY_NAME = "appJoy";
	
	/**
	 * dianjin
	 */
	public static final int DIANJIN = 2;
	public static final String DIANJIN_NAME = "dianJin";
	
	/**
	 * 微云
	 */
	public static final int WIYUN = 3;
	public static final String WIYUN_NAME = "wiYun";
	
	/**
	 * 点乐
	 */
	public static final int DIANJOY = 5;
	public static final String DIANJOY_NAME = "dianJoy";
	
	/**
	 * LSense
	 */
	public static final int LSENSE = 6;
	public static final String LSENSE_NAME = "lSense";
	
	private Context context;
	private int appWallId;
	
	public AppWallCustom(Context context, int appWallId){
		this.context = context;
		this.appWallId = appWallId;
	}
	
	public void showAppWall(){
		SharedPreferences sp = context.getSharedPreferences(
				"musicsetting", Context.MODE_PRIVATE);
		// The literals match APPJOY and DIANJOY. Only APPJOY also opens the offer wall through
		// UUAppConnect, while DIANJOY just records its flag.
		if(appWallId == 1){
			sp.edit().putBoolean(AppWallCustom.APPJOY_NAME, true).commit();
			UUAppConnect.getInstance(context).showOffers();
		}else if(appWallId == 5){
			sp.edit().putBoolean(AppWallCustom.DIANJOY_NAME, true).commit();
		}
	}
	
}
