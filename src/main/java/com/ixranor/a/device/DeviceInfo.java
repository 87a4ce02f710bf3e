/*
 * Reads device identity. The OS release and model are captured once as static constants when the
 * class loads, while IMEI and IMSI are fetched from TelephonyManager on every call.
 */
package com.ixranor.a.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 获取手机设备信息
 * @ClassName: DeviceInfo
 *
 */
public final class DeviceInfo {
	
    public final static String systemVersion = Build.VERSION.RELEASE;
    public final static String deviceModel = Build.MODEL;

    /**
     * 获取设备IMEI
     * @Title: getImei 
     *
     */
    public final static String getImei(Context context) {
        // This needs the phone-state permission, and the result can be null when the device
        // exposes no ID.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
    }
    
    /**
     * 获取用户IMSI
     * @Title: getImsi 
     *
     */
    public final static String getImsi(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId();
    }
}
