/*
 * Counts this app's network bytes from TrafficStats and adds them to per-network totals in
 * traffic_account, with mobile in row 1 and WIFI in row 2. A start intent without cmd records the
 * new net_type and samples on a fresh thread via TrafficSampleRunnable, while cmd 1 credits the
 * bytes since the last sample to the current network. Both paths compare against lastTotalBytes
 * and then advance it. A handler reposts UploadCheckRunnable every uploadInterval.
 */
package com.ixranor.music.traffic;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class Traffic3GService extends Service {

	/**
	 * UID byte total at the last sample; 0 means there is no baseline yet, and
	 * TrafficSampleRunnable writes it from another thread.
	 */
	long lastTotalBytes;
	long trafficDelta;
	long wifiTraffic;
	long mobileTraffic;
	String networkType = null;
	/**
	 * 5 h × 60 × 60 × 1000 = 18,000,000 ms between upload checks.
	 */
	long uploadInterval = 5 * 60 * 60 * 1000;

	Handler handler = new Handler();

	public static int appUid;
	public static long bytesCounter = 0;

	public static long getTotalTraffic() {
		// Sums received and sent bytes for appUid, which onCreate sets; both counters are
		// cumulative, so callers subtract a baseline.
		return TrafficStats.getUidRxBytes(appUid) + TrafficStats.getUidTxBytes(appUid);
	}

	public final long getStoredTraffic(String network) {
		long traffic = 0;
		TrafficDatabaseHelper help = new TrafficDatabaseHelper(this, "db_traffic", (byte) 0);
		SQLiteDatabase db = help.getReadableDatabase();
		List<TrafficAccount> accounts = new ArrayList<TrafficAccount>();
		// account id 1 = mobile, 2 = WIFI
		int accountId = 0;
		// Only WIFI and mobile map to a row; any other name skips the query, and a missing row
		// also gives 0.
		if (network.equals("WIFI")) {
			accountId = 2;
		} else if (network.equals("mobile")) {
			accountId = 1;
		}
		if (accountId != 0) {
			Cursor c = db.query("traffic_account", new String[] { "id", "traffic",
					"traffic_type" }, "id =? ", new String[] { accountId + "" }, null, null, null);

			while (c.moveToNext()) {
				int id = c.getInt(0);
				long trafficBytes = c.getLong(1);
				String trafficType = c.getString(2);
				accounts.add(new TrafficAccount(id, trafficBytes, trafficType));
			}
			c.close();
			db.close();
			return accounts.size() > 0 ? accounts.get(0).getTraffic() : 0;
		}

		return traffic;
	}

	public final void updateTraffic() {
		final long total = getTotalTraffic();
		trafficDelta = total - lastTotalBytes;
		// The delta equals total only when lastTotalBytes is 0, so the first call after a start
		// saves nothing; e.g. a baseline of 1000 and a total of 1500 add 500 to the current
		// network's row.
		if (trafficDelta == total || trafficDelta == 0) {
			return;
		}
		TrafficAccount ta = new TrafficAccount();
		if (networkType != null && networkType.equals("WIFI")) {
			wifiTraffic = getStoredTraffic("WIFI") + trafficDelta;
			ta.setAccountId(2);
			ta.setTraffic(wifiTraffic);
			saveAccount(ta);
		} else if (networkType != null && networkType.equals("mobile")) {
			mobileTraffic = getStoredTraffic("mobile") + trafficDelta;
			ta.setAccountId(1);
			ta.setTraffic(mobileTraffic);
			saveAccount(ta);
		}
		// Advances even when networkType matches neither branch, so those bytes are never credited
		// to any row.
		lastTotalBytes = total;
	}

	/**
	 * Only updates the row with that id; TrafficDatabaseHelper.onCreate inserts both rows.
	 */
	public final void saveAccount(TrafficAccount account) {
		TrafficDatabaseHelper help = new TrafficDatabaseHelper(this, "db_traffic", (byte) 0);
		SQLiteDatabase db = help.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("traffic", account.getTraffic());
		db.update("traffic_account", values, "id=?",
				new String[] { account.getAccountId() + "" });
		db.close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
			appUid = ai.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		handler.postDelayed(uploadTask, uploadInterval);
	}

	@Override
	public void onDestroy() {
		Intent intent = new Intent();
		intent.setAction("com.android.Traffic3GService");
		intent.putExtra("cmd", 1);
		// cmd 1 is the value onStart answers by calling updateTraffic.
		startService(intent);
		handler.removeCallbacks(uploadTask);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		// A missing cmd extra reads as -1, the network-change case; values other than -1 and 1 are
		// ignored.
		int cmd = intent.getIntExtra("cmd", -1);
		if (cmd == -1) {
			networkType = intent.getStringExtra("net_type");
			new Thread(new TrafficSampleRunnable(this)).start();
		} else if (cmd == 1) {
			updateTraffic();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	Runnable uploadTask = new UploadCheckRunnable(this);

	private Runnable idleTask = new IdleRunnable(this);

}
