/*
 * Holds the per-provider app ids and keys for the ad wall integrations, as string constants plus
 * one numeric app id for dianJin.
 */
package com.ixranor.music.app.appwall;

public class AppWallMID {

	/**
	 * appJoy
	 */
	public static final String APPJOY_ID = "APPJOY_ID_PLACEHOLDER";
	
	/**
	 * wiyun
	 */
	public static final String WIYUN_APPKEY = "WIYUN_APPKEY_PLACEHOLDER";
	public static final String WIYUN_SECRETKEY = "WIYUN_SECRETKEY_PLACEHOLDER";
	
	/**
	 * dianJoy
	 */
	public static final String DIANJOY_ID = "DIANJOY_ID_PLACEHOLDER";
	
	/**
	 * dianJin
	 */
	public static final String DIANJIN_APPKEY = "DIANJIN_APPKEY_PLACEHOLDER";
	public static final int DIANJIN_APPID = 0;
	
}
