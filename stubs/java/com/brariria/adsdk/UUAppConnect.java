/*
 * Stand-in for the brariria ad SDK's offer wall (com.brariria.adsdk.UUAppConnect). Ad services are
 * not rebuilt here: showOffers only records that the wall was asked for.
 */
package com.brariria.adsdk;

import android.content.Context;
import android.util.Log;

public class UUAppConnect {

	private static UUAppConnect instance;
	private final Context context;

	private UUAppConnect(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UUAppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new UUAppConnect(context);
		}
		return instance;
	}

	public void showOffers() {
		Log.i("UUAppConnect", "offer wall requested by " + context.getPackageName());
	}
}
