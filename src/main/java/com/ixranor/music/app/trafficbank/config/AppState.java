/*
 * Holds process-wide static state for the traffic bank pages, such as the user id, phone number
 * and flow total.
 */
package com.ixranor.music.app.trafficbank.config;

public final class AppState {
	public static boolean ready = false;
	public static String userId = "";
	public static String phoneNumber = "";
	public static int flowTotal = 0;
	public static int donateCount= 0;
	public static int goldCoin = 0;
}
