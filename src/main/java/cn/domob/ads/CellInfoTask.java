/*
 * Reads the current GSM cell identity from the telephony service and passes it to the owning
 * LocationReporter, as a Runnable that shares no state beyond the owner and context given at
 * construction. The network operator string must have at least five characters: the first three
 * are parsed as the country code and the next two as the network code. A non-GSM phone, a missing
 * cell location or any exception ends the run without a report.
 */
package cn.domob.ads;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

final class CellInfoTask implements Runnable {
	final Context context;
	final LocationReporter owner;

	CellInfoTask(LocationReporter locationReporter, Context context) {
		owner = locationReporter;
		this.context = context;
	}

	public final void run() {
		LogTag tag = DeviceInfo.logger;
		DeviceInfo.class.getSimpleName();
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService("phone");
			int cellId = -1;
			int lac = -1;
			int mcc = -1;
			int mnc = -1;
			if (telephonyManager == null) {
				return;
			}

			LogTag tag2 = DeviceInfo.logger;
			DeviceInfo.class.getSimpleName();

			LogTag tag3 = DeviceInfo.logger;
			DeviceInfo.class.getSimpleName();
			new StringBuilder("Network Operator: ")
					.append(telephonyManager.getNetworkOperator());
			// This guard is needed because substring(3, 5) below throws on shorter strings; for
			// example, "46000" gives mcc 460 and mnc 0.
			if ((telephonyManager.getNetworkOperator() == null)
					|| (telephonyManager.getNetworkOperator().length() < 5))
				return;
			switch (telephonyManager.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_GSM:
				GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager
						.getCellLocation();
				if (cellLocation == null)
					return;
				cellId = cellLocation.getCid();
				lac = cellLocation.getLac();
				mcc = Integer.valueOf(telephonyManager.getNetworkOperator()
						.substring(0, 3));
				mnc = Integer.valueOf(telephonyManager.getNetworkOperator()
						.substring(3, 5));
				// The call passes mnc before mcc. The GSM case then falls through into default,
				// which only breaks.
				LocationReporter.reportCellInfo(owner, cellId, lac, mnc, mcc);
			default:
				break;
			}
		} catch (Exception e) {
			LogTag tag4 = DeviceInfo.logger;
		}
	}

}
