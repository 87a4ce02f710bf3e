/*
 * Caches the screen density and size in static fields, read from an Activity's default display.
 */
package com.ixranor.music.app.trafficbank.config;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class TrafficBankConfig {
	public static int screenHeight = 0;
	public static int screenWidth  = 0;
	public static float screenDensity = 0;
	
	
	
	public static void loadScreenMetrics(Context ctx){
		// Metrics are read again while any of the three is still 0; ctx must be an Activity or the
		// cast throws.
		if((0==screenDensity) || (0==screenWidth)|| (0==screenHeight)){
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		    screenDensity = dm.density;
			screenWidth   = dm.widthPixels;
			screenHeight  = dm.heightPixels;
		}
	}
}
