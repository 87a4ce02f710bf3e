/*
 * Reads and changes the device's access point settings through the telephony carriers content
 * provider and ConnectivityManager. queryCurrentApn reads the preferred APN row into an ApnInfo.
 * getNetworkType turns the current connection into "wifi" or the lowercased APN name. refreshApn
 * stores that string in NetConfig and then calls configureProxy.
 */
package com.ixranor.a.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.ixranor.http.NetConfig;

import java.lang.reflect.Method;

/**
 * 设备提供接入点的管理类
 * @ClassName: ApnManager
 *
 */
public final class ApnManager {
	
    public static Uri carriersUri = Uri.parse("content://telephony/carriers/");
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 设置首选接入点的Id
     * @Title: setApnId 
     *
     */
    public static void setApnId(Context context, String newId) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("apn_id", newId);
        // The update has no selection, so it applies to whatever rows the provider matches under
        // the preferapn URI; the count of changed rows is discarded.
        resolver.update(preferApnUri, values, null, null);
    }

    /**
     * 通过反射启用移动数据
     * @Title: enableMobileData 
     *
     */
    public static void enableMobileData(Context context) {
        ConnectivityManager cMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cMgrCls = cMgr.getClass();
        try {
            // The method is looked up by name at run time. If it is missing or the call is
            // refused, the exception is printed and swallowed, so callers cannot tell whether data
            // was enabled.
            Method mtd = cMgrCls.getMethod("setMobileDataEnabled", boolean.class);
            mtd.invoke(cMgr, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统上网类型
     * @Title: getNetworkType 
     *
     */
    public final String getNetworkType(Context context) {

        String networkType;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        NetworkInfo wifiInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is chosen only when the radio is enabled and the Wi-Fi network reports connected;
        // otherwise the APN name decides, with no check that mobile data is up.
        if (wifiMgr.isWifiEnabled() && wifiInfo != null && wifiInfo.isConnected()) {
            networkType = "wifi";
        } else {
            ApnInfo info = queryCurrentApn(context);
            // No preferred APN gives null; a row with no user, name or apn value gives "";
            // otherwise, e.g., "CMNET" becomes "cmnet".
            networkType = (info == null ? null : info.name == null ? "" : info.name.toLowerCase());
        }

        return networkType;
    }
    
    /**
     * 获取默认接入点
     * 
     * 获取后的数据都存储在 ApnInfo 对象中
     * @Title: queryCurrentApn 
     *
     */
    public final ApnInfo queryCurrentApn(Context context) {
    	ApnInfo info = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(preferApnUri, null, null, null, null);
        if (cursor != null) {
            // Each row replaces info, so with several rows the last one wins; with no rows info
            // stays null.
            while (cursor.moveToNext()) {
            	info = new ApnInfo(this);
                info.id = cursor.getString(cursor.getColumnIndex("_id"));
                // The name falls back from the user column to name and then to apn, taking the
                // first non-null value.
                info.name = cursor.getString(cursor.getColumnIndex("user"));
                if (info.name == null) {
                	info.name = cursor.getString(cursor.getColumnIndex("name"));
                }
                if (info.name == null) {
                	info.name = cursor.getString(cursor.getColumnIndex("apn"));
                }
                info.password = cursor.getString(cursor.getColumnIndex("password"));
            }
            cursor.close();
            return info;
        } else {
            return info;
        }
    }
    
    /**
     * 刷新当前APN
     * @Title: refreshApn 
     *
     */
    public final void refreshApn(Context context){
        String networkType = this.getNetworkType(context);
        // A null type (no Wi-Fi and no preferred APN row) leaves NetConfig untouched.
        if (networkType != null) {
            NetConfig.networkType = networkType.toLowerCase().trim();
            NetConfig.configureProxy();
        }
    }
    
}
