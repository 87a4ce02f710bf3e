/*
 * Process-wide static state for the signed-in user, device identifiers and feature flags. It also
 * holds helpers that build image paths, map business codes to package names, read contacts into
 * JSON and load cached or downloaded images into ImageViews. saveUserInfo stores the user map,
 * copies its id and number into static fields, parses the business list and passes the same user
 * to Constant and UserService. getCurrentUser never returns null, so reads work before login, but
 * writes to that placeholder map are lost. The image helpers key BitmapCache by an MD5 hex of the
 * URL and start a BitmapLoadTask on a miss.
 */
package com.ixranor.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.a.device.IntentHelper;
import com.ixranor.digest.Md5Digest;
import com.ixranor.image.BitmapLoadTask;
import com.ixranor.image.ImageEntry;
import com.ixranor.a.util.StringUtils;
import com.ixranor.ui.utils.Views;
import com.ixranor.cache.BitmapCache;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.config.Constant;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.app.trafficbank.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppData {
    public static int appState;
    public static int netState;
    public static boolean loggedIn;
    public static boolean currentUser;
    public static int displayMode;
    public static int maxRetries;
    public static String imsi;
    public static int userType = 0;
    public static boolean debugMode = false;
    public static boolean phoneByMsg = true;
    public static boolean ready = true;
    public static String sessionKey = "";
    public static String channel = "";
    public static boolean userReady = false;
    public static String userId = "";
    public static String imsiNumber = "";
    public static String deviceId = "";
    public static String token = "";
    public static int pageCount = 4;
    /**
     * Computed once when the class initializes: 4 * 3 = 12. Changing pageCount later does not
     * update it.
     */
    public static int maxPages = pageCount * 3;
    /**
     * Evaluated once when the class initializes, not on each use.
     */
    public static int itemHeight = Views.getPxOfVga(73.0D);
    /**
     * saveUserInfo replaces this list wholesale with the user's businessSucList.
     */
    public static JSONArray businessList = new JSONArray();
    public static boolean dirty = false;
    public static boolean rechargeFlag = false;
    public static boolean musicUser = false;
    public static boolean adsLoaded = false;
    public static String extraInfo = "";
    public static boolean sharedFlag = false;
    // 使用 wifi 下载流量包时是否提示
    public static boolean networkHintEnabled = true;
    public static String lastError = "";
    /**
     * Two-digit labels for hours 00 through 18 only, 19 entries; index i holds the label for hour
     * i.
     */
    public static final String[] hourLabels = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18" };
    /**
     * Backing store for getCurrentUser. It stays null until saveUserInfo or setCurrentUser sets
     * it.
     */
    private static JsonMap currentUserInfo = null;

    /**
     * Builds the per-user image path in the cache/images folder under the storage directory, named
     * by userId.
     */
    public static String userImagePath()
    {
        return new StringBuilder()
                .append(AppEnvironment.getStorageDir())
                .append("/cache/images/")
                .append(userId)
                .append(".png")
                .toString();
    }

    /**
     * Maps a business code to an app package name for isBusinessInstalled. Codes 6, 7, 11, 16 and
     * 19 map to an empty string and unknown codes map to null, and isBlank treats both as not
     * installed.
     */
    public static String businessPackage(int paramInt)
    {
        if (paramInt == 5) {
            return "com.eshore.efilm";
        }
        if (paramInt == 2) {
            return "com.gwsoft.imusic.controller";
        }
        if (paramInt == 6) {
            return "";
        }
        if (paramInt == 7) {
            return "";
        }
        if (paramInt == 3) {
            return "railway.cellcom.gd.telecom.formal.ui";
        }
        if (paramInt == 4) {
            return "com.trunk.ticket";
        }
        if (paramInt == 1) {
            return "com.telecom.video";
        }
        if (paramInt == 11)
            return "";
        if (paramInt == 12)
            return "com.besttone.restaurant.view";
        if (paramInt == 13)
            return "com.pdager";
        if (paramInt == 14)
            return "com.eshore.ezone";
        if (paramInt == 15)
            return "com.lectek.android.sfreader";
        if (paramInt == 16)
            return "";
        if (paramInt == 17)
            return "com.erdo.android.FJDXCartoon";
        if (paramInt == 18)
            return "com.egame";
        if (paramInt == 19)
            return "";
        return null;
    }

    /**
     * For each contact, queries the phone table by contact id and emits one JSON object per
     * number, with keys mobile, name and an empty userid. A contact with several numbers appears
     * several times, and a contact with no number does not appear at all.
     */
    public static String readContacts(Context paramContext)
    {
        JSONArray localJSONArray = new JSONArray();
        Map localMap = new HashMap();
        new ArrayList();
        new ArrayList();
        Uri localUri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver localContentResolver = paramContext.getContentResolver();
        Cursor localCursor1 = localContentResolver.query(localUri, null, null, null, null);
        while (true) {
            if (!localCursor1.moveToNext())
            {
                localCursor1.close();

                return localJSONArray.toString();
            }
            StringBuilder localStringBuilder = new StringBuilder();
            String str = localCursor1.getString(localCursor1.getColumnIndex(""));
            int i = localCursor1.getColumnIndex("display_name");
            String s = localCursor1.getString(i);
            localStringBuilder.append("").append(str).append(",Name=").append(s);
            // Limits the phone data query to rows belonging to the current contact.
            Cursor localCursor2 = localContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + str, null, null);
            while (true) {
                if (!localCursor2.moveToNext())
                {
                    localCursor2.close();
                    break;
                }
                int j = localCursor2.getColumnIndex("data1");
                String phoneNum = localCursor2.getString(j);
                // Strips a leading "+086", then one leading '0'. For example, "+0860123" becomes
                // "0123", then "123".
                if (phoneNum.startsWith("+086"))
                    phoneNum = phoneNum.substring(4 + phoneNum.indexOf("+086"));
                if (phoneNum.startsWith("0")) {
                    phoneNum = phoneNum.substring(1 + phoneNum.indexOf("0"));
                }
                localStringBuilder.append(",Phone=").append(phoneNum);
                localMap.put(s, phoneNum);
                JSONObject localJSONObject = new JSONObject();
                try
                {
                    // Spaces inside the number are removed before it is stored, so "138 0013"
                    // becomes "1380013".
                    localJSONObject.put("mobile", phoneNum.replace(" ", ""));
                    localJSONObject.put("name", s);
                    localJSONObject.put("userid", "");
                    localJSONArray.put(localJSONObject);
                }
                catch (JSONException localJSONException)
                {
                    localJSONException.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same cache/images layout as userImagePath, but the file is named by the caller's
     * string.
     */
    public static String imagePathForName(String paramString)
    {
        return new StringBuilder()
                .append(AppEnvironment.getStorageDir())
                .append("/cache/images/")
                .append(paramString)
                .append(".png")
                .toString();
    }

    /**
     * Shows the current user's cached avatar with corners of radius paramInt. On a cache miss it
     * sets a placeholder background and starts an asynchronous load. The cache key is the user's
     * local path, which is filled from an MD5 hex of the avatar URL when blank.
     */
    public static void loadRoundImage(ImageView imageView, int paramInt)
    {
        try {
            String imagepath = getCurrentUser().getLocalPath();
            if (StringUtils.isBlank(imagepath)) {
                imagepath = Md5Digest.md5Hex(getCurrentUser().getUrl());
                // The key is stored back so later calls reuse it. Before login this writes to a
                // throwaway placeholder map.
                getCurrentUser().setLocalPath(imagepath);
            }
            Bitmap localBitmap1 = BitmapCache.getInstance().getBitmap(imagepath);
            if (localBitmap1 != null)
            {
                int i = Views.getPxOfVga(61.0D);
                int j = Views.getPxOfVga(61.0D);


                int k = localBitmap1.getWidth();
                int m = localBitmap1.getHeight();


                Matrix localMatrix = new Matrix();
                float width = (float) i / k;
                float height = (float) j / m;

                localMatrix.postScale(width, height);

                Bitmap.createBitmap(localBitmap1, 0, 0, k, m, localMatrix, true);

                Bitmap localBitmap2 = null;
                if (localBitmap1 != null)
                {
                    // Draws an opaque rounded rectangle, then paints the source with SRC_IN, so
                    // only pixels inside the rectangle keep the image. The result has rounded
                    // corners at the bitmap's own size; paramInt 10 gives a 10-pixel radius.
                    localBitmap2 = Bitmap.createBitmap(localBitmap1.getWidth(), localBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas localCanvas = new Canvas(localBitmap2);
                    Paint localPaint = new Paint();
                    Rect rect = new Rect(0, 0, localBitmap1.getWidth(), localBitmap1.getHeight());
                    RectF localRectF = new RectF(rect);
                    float f = paramInt;
                    localPaint.setAntiAlias(true);
                    localCanvas.drawARGB(0, 0, 0, 0);
                    localPaint.setColor(-12434878);

                    localCanvas.drawRoundRect(localRectF, f, f, localPaint);
                    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    localCanvas.drawBitmap(localBitmap1, rect, rect, localPaint);



                    imageView.setBackgroundDrawable(new BitmapDrawable(localBitmap2));
                }
                else
                {
                    imageView.setBackgroundDrawable(new BitmapDrawable(localBitmap2));
                }
            }
            else {
                // A fixed resource background is set before the asynchronous load starts.
                imageView.setBackgroundResource(2130838243);
                new BitmapLoadTask(getCurrentUser(), imageView).execute(new String[] { "" });
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    //图片获取失败---
    public static void loadImageOrDefault(ImageView paramImageView, String imageURL, int defaultImg)
    {
        try
        {
            // The cache key is the MD5 hex of the URL. A missing or recycled bitmap starts an
            // asynchronous BitmapLoadTask; otherwise the cached bitmap is shown at once.
            String str = Md5Digest.md5Hex(imageURL);
            Bitmap localBitmap = BitmapCache.getInstance().getBitmap(str);
            if ((localBitmap == null) || (localBitmap.isRecycled())) {
                ImageEntry localImageEntry = new ImageEntry(imageURL);
                new BitmapLoadTask(localImageEntry, paramImageView).execute(new String[] { "" });
            }else {
                paramImageView.setBackgroundDrawable(new BitmapDrawable(localBitmap));
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            // The default resource is applied only when an exception is thrown and defaultImg is
            // positive. A plain cache miss does not set it.
            if (defaultImg > 0)
                paramImageView.setBackgroundResource(defaultImg);
        }
    }

    public static void loadImageWithBase(ImageView paramImageView, String paramString1, String paramString2)
    {
        try
        {
            // Here the key is the base path followed by the MD5 hex of the URL, with no separator
            // added, so the base must end in one. The same string becomes the entry's local path,
            // so the load task receives the key that this method looks up.
            String imageName = new StringBuilder(String.valueOf(Md5Digest.md5Hex(paramString2))).toString();
            String filePathName = new StringBuilder(String.valueOf(paramString1)).append(imageName).toString();
            Bitmap localBitmap = BitmapCache.getInstance().getBitmap(filePathName);
            if ((localBitmap == null) || (localBitmap.isRecycled())) {
                ImageEntry localImageEntry2 = new ImageEntry(paramString2);
                localImageEntry2.setLocalPath(filePathName);

                new BitmapLoadTask(localImageEntry2, paramImageView).execute(new String[] { "" });
            }else {
                paramImageView.setBackgroundDrawable(new BitmapDrawable(localBitmap));
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            // Any exception falls back to a fixed resource background.
            paramImageView.setBackgroundResource(2130837914);
        }
    }

    public static void saveUserInfo(JsonMap paramJsonMap)
    {
        // A map without a non-blank user_id is ignored, and all earlier state stays as it was.
        if ((paramJsonMap != null) && (!StringUtils.isBlank(paramJsonMap.getString("user_id"))))
        {
            currentUserInfo = paramJsonMap;
            userId = paramJsonMap.getString("user_id");
            String str = paramJsonMap.getString("user_imsidn");
            getCurrentUser().put("user_rank", paramJsonMap.getString("user_rank"));
            // imsiNumber is filled only while it is still blank, and never for userType 2.
            if ((StringUtils.isBlank(imsiNumber)) && (!StringUtils.isBlank(str)) && (userType != 2))
                imsiNumber = str;
            try {
                // If parsing throws JSONException, the exception is printed and the previous
                // businessList is kept.
                businessList = new JSONArray(paramJsonMap.getString("businessSucList"));
            }
            catch (JSONException localJSONException)
            {
                localJSONException.printStackTrace();
            }
            // the old HTTP stack acts for the same user, as TrafficSubmit hands its login on
            MapBean oldStackUser = new MapBean();
            oldStackUser.getMap().putAll(paramJsonMap.getMap());
            // MSISDN receives user_imsidn directly, even when imsiNumber kept an earlier value.
            Constant.MSISDN = str;
            Constant.setUserInfo(oldStackUser);
            UserService.initHeaders();
            // userReady is set last, after every copy of the user is in place.
            userReady = true;
        }
    }

    /**
     * Codes that are unmapped or mapped to an empty name report false without checking installed
     * packages.
     */
    public static boolean isBusinessInstalled(Context paramContext, int paramInt)
    {
        boolean bool;

        String str = businessPackage(paramInt);
        if (StringUtils.isBlank(str)) {
            bool = false;
        } else {
            bool = IntentHelper.getInstance().isPackageInstalled(paramContext, str);
        }
        return bool;
    }

    public static JsonMap getCurrentUser()
    {
        if (currentUserInfo == null) {
            return new JsonMap();
        }
        return currentUserInfo;
    }

    /**
     * Unlike saveUserInfo, this does not touch userId, imsiNumber or businessList, and it marks
     * userReady even for a null map.
     */
    public static void setCurrentUser(JsonMap user)
    {
        currentUserInfo = user;
        userReady = true;
    }

    /**
     * Collects the user id, profile fields from the current user map, and device and flag fields
     * into one JSON string, and logs it under the JSBridge tag before returning. A JSONException
     * stops filling at that point, and the fields already added are returned.
     */
    public static String buildUserInfoJson()
    {
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("userid", userId);

            localJSONObject.put("nick_name", getCurrentUser().getString("nick_name"));
            // url is always empty; the avatar URL goes under icon instead.
            localJSONObject.put("url", "");
            localJSONObject.put("score", getCurrentUser().getInt("SCORE"));
            localJSONObject.put("user_rank", getCurrentUser().getInt("user_rank"));
            localJSONObject.put("icon", getCurrentUser().getUrl());
            localJSONObject.put("imsi", imsi);
            localJSONObject.put("imsidn", imsiNumber);
            localJSONObject.put("", rechargeFlag);
            localJSONObject.put("music_user", musicUser);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        AppLogger.writeLog("JSBridge", "getUserInfo : " + localJSONObject.toString());
        return localJSONObject.toString();
    }
}
