/*
 * Stores, restores and uploads the mobile-data and Wi-Fi traffic counters kept by MusicApp.
 * saveInFile writes the current counters both to the "prefnet" preferences and to traf.properties
 * in the app data directory, and readFromFile reads the preferences and falls back to that file
 * when both values are zero. submitInTime sends the counters to the server and, on a true reply,
 * subtracts the amounts sent from MusicApp's counters. submit logs in first when no user id is
 * known, working through static state shared in Constant and HttpUtils.
 */
package com.ixranor.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.log.Logs;
import com.ixranor.common.system.AndroidDevice;
import com.ixranor.common.system.ApnUtils;
import com.ixranor.common.system.SystemResource;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.config.Urls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class TrafficSubmit {

    /**
     * 将流量信息存入文件
     */
    public void saveInFile(Context context) {
        long gprs = MusicApp.getGprsStat();
        long wifi = MusicApp.getWifiStat();
        // Preferences are written and committed first, so they keep the values even if the file
        // step below throws.
        SharedPreferences pref = context.getSharedPreferences("prefnet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("gprs", gprs);
        editor.putLong("wifi", wifi);
        editor.commit();

        try {
            File file = new File(SystemResource.getAppDataDirectory()+"/traf.properties");
            // Creating an empty file on first use lets the load below succeed and yield an empty
            // Properties.
            if (!file.exists()) {
                file.createNewFile();
            }
            Properties props = new Properties();
            FileInputStream inputStream = new FileInputStream(file);
            props.load(inputStream);

            // Counters are stored as decimal strings, for example 1024 becomes "1024".
            props.setProperty("gprs", gprs + "");
            props.setProperty("wifi", wifi + "");
            // The stream is opened without append, so save rewrites the whole file with both keys
            // and an empty comment header.
            FileOutputStream fos = new FileOutputStream(file);
            props.save(fos, "");

            inputStream.close();
            fos.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件中读取流量信息
     */
    public long[] readFromFile(Context context) {
        SharedPreferences pref = context.getSharedPreferences("prefnet", Context.MODE_PRIVATE);
        long gprs = pref.getLong("gprs", 0);
        long wifi = pref.getLong("wifi", 0);
        // Both zero is taken to mean the preferences hold nothing, so the file is read; a real
        // pair of zeros also takes this path.
        if (gprs == 0 && wifi == 0) {
            try {
                File file = new File(SystemResource.getAppDataDirectory()+"/traf.properties");
                if (!file.exists()) {
                    file.createNewFile();
                }
                Properties props = new Properties();
                FileInputStream inputStream = new FileInputStream(file);
                props.load(inputStream);

                gprs = StringUtil.toLong(props.getProperty("gprs"));
                wifi = StringUtil.toLong(props.getProperty("wifi"));
                inputStream.close();
            } catch (Exception e) {
                // The exception is only logged, and whatever values were assigned so far are
                // returned.
                Logs.i(e);
            }
        }
        return new long[]{gprs, wifi};
    }

    /**
     * 定时提交流量信息
     */
    public void submitInTime(Context context) {
        // The counters are read once here, so the amounts uploaded and the amounts subtracted
        // later are the same numbers.
        long all3g = MusicApp.getGprsStat();
        long allwifi = MusicApp.getWifiStat();
        // Nothing is sent when neither counter is above zero.
        if (all3g > 0 || allwifi > 0) {
            if (submit(context, all3g, allwifi)) {
                // The sent amounts are subtracted rather than cleared, so traffic counted during
                // the request is kept; for example, if 500 is sent and the counter has reached
                // 520, then 20 remains.
                MusicApp.subGprsStat(all3g);
                MusicApp.subWifiStat(allwifi);
            }
        }
    }

    /**
     * 提交流量信息，未登录时先登录
     */
    private boolean submit(Context context, long all3g, long allwifi) {

        // The "musicsetting" preferences hold the user id, inviter id, version, exist flag and
        // login counter used below.
        SharedPreferences preferences = context.getSharedPreferences("musicsetting", Context.MODE_PRIVATE);

        ApnUtils apn = new ApnUtils();
        // Sets the global network type that other code, such as DownloadPackage.onTaskBreak,
        // reads.
        HttpUtils.NET_TYPE = apn.getDefaultNetType(context);

        // Restores the static user id from preferences when it is empty in this process.
        if (StringUtil.isEmpty(Constant.USER_ID)) {
            Constant.USER_ID = preferences.getString("userId", "");
        }

        String inviteId = preferences.getString("inviterUserid", "");
        // When no inviter id is saved, it is taken from MusicApp and written back to preferences
        // for later calls.
        if (StringUtil.isEmpty(inviteId)) {
            MusicApp musicApp = (MusicApp) context.getApplicationContext();
            inviteId = musicApp.getInviterIdFromMessage();
            preferences.edit().putString("inviterUserid", inviteId).commit();
        }

        boolean result = false;
        // With a known user, a single stats request is made, and the content of a 200 reply,
        // converted to a boolean, becomes the result.
        if (!StringUtil.isEmpty(Constant.USER_ID)) {
            UserService.initHeaders();
            ResResult rs = UserService.getContent(Urls.getTrafficStat(all3g, allwifi));
            if(rs != null && rs.getStatus() == 200){
                result = StringUtil.toBoolean(rs.getContent());
            }
        } else {
            // The local msisdn stays empty and is the value passed to every login call below;
            // Constant.MSISDN only decides whether the number lookup runs first.
            String msisdn = "";
            String nowImsi = AndroidDevice.getIMSI(context);

            // Without an IMSI no login is tried, and because the user id is still empty, submit
            // returns false.
            if (!StringUtil.isEmpty(nowImsi)) {
                int versionCode = 0;
                String mobileMode = android.os.Build.PRODUCT;
                String company = android.os.Build.BRAND;
                String systemVersion = android.os.Build.VERSION.RELEASE;
                try {
                    // versionCode stays 0 if the package lookup fails.
                    versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }

                ResResult rs = null;
                // A known phone number skips the lookup by IMSI; otherwise the lookup runs, stores
                // the number on status 200, and login follows in either case.
                if (!StringUtil.isEmpty(Constant.MSISDN)) {
                    UserService.initHeaders();
                    rs = UserService.login(nowImsi, versionCode, msisdn, mobileMode, company, systemVersion, AndroidDevice.getIMEI(context), inviteId, 0);
                    if (rs != null && rs.getStatus() == 200) {
                       if(rs.getResultMap() != null){
                           // The fields of the login reply map are passed into Constant through
                           // setUserInfo.
                           Constant.setUserInfo(rs.getResultMap());
                       }
                    }
                } else {
                    rs = UserService.getMobileByImsi(nowImsi);
                    if (rs.getStatus() == 200) {
                        Constant.MSISDN = rs.getContent();
                        UserService.initHeaders();
                        rs = UserService.login(nowImsi, versionCode, msisdn, mobileMode, company, systemVersion, AndroidDevice.getIMEI(context), inviteId, 0);
                        if (rs != null && rs.getStatus() == 200) {
                            if (rs.getResultMap() != null) {
                                Constant.setUserInfo(rs.getResultMap());
                            }
                        }
                    } else {
                        UserService.initHeaders();
                        rs = UserService.login(nowImsi, versionCode, msisdn, mobileMode, company, systemVersion, AndroidDevice.getIMEI(context), inviteId, 0);
                        if (rs != null && rs.getStatus() == 200) {
                            if (rs.getResultMap() != null) {
                                Constant.setUserInfo(rs.getResultMap());
                            }
                        }
                    }
                }

                // The version and exist flag are saved only after a login that returned status 200
                // with a result map.
                if (rs != null && rs.getStatus() == 200 && rs.getResultMap() != null) {
                    preferences.edit().putInt("version", versionCode).commit();
                    preferences.edit().putBoolean("exist", true).commit();
                }
                // The login counter grows on every attempt that reaches this point, whether it
                // succeeded or not.
                long num = preferences.getLong("loginTimes", 0);
                num++;
                preferences.edit().putLong("loginTimes", num).commit();
                if (!StringUtil.isEmpty(Constant.USER_ID)) {
                    preferences.edit().putString("userId", Constant.USER_ID).commit();
                }
            }

            // The upload runs after login only if a user id is now set; otherwise false is
            // returned and submitInTime leaves the counters as they are.
            if (!StringUtil.isEmpty(Constant.USER_ID)) {
                UserService.initHeaders();
                ResResult rs = UserService.getContent(Urls.getTrafficStat(all3g, allwifi));
                if (rs != null && rs.getStatus() == 200) {
                    result = StringUtil.toBoolean(rs.getContent());
                }
            }
        }
        return result;
    }
}
