package com.ixranor.music.app.orderbusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.ixranor.common.log.Logger;

import java.util.concurrent.Semaphore;

public class OrderReceicer extends BroadcastReceiver {
    static boolean intercepting = false;

    public static void enableIntercept() {
        OrderReceicer.intercepting = true;
    }

    public static void disableIntercept() {
        OrderReceicer.intercepting = false;
    }

    static boolean suppressed = false;

    public static void suppress() {
        OrderReceicer.suppressed = true;
    }

    public static void resume() {
        OrderReceicer.suppressed = false;
    }

    public static String lastOrderSms = null;

    static Semaphore receiveLock = new Semaphore(1);
    static OrderSmsHandler smsHandler = null;

    static boolean pending = false;

    public static void markPending() {
        OrderReceicer.pending = true;
    }

    public static void clearPending() {
        OrderReceicer.pending = false;
    }

    TelephonyManager telephony = null;
    SharedPreferences settings = null;
    String orderUploadSms = null;
    SharedPreferences.Editor settingsEditor = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        settings = context.getSharedPreferences("musicsetting", Context.MODE_PRIVATE);
        settingsEditor = settings.edit();
        orderUploadSms = settings.getString("order_upload_SMS", null);
        Logger.logInfo("OrderSMS",
                "********************拦截到业务订购短信." + System.currentTimeMillis());
        try {
            receiveLock.acquire();
            if (smsHandler == null) {
                smsHandler = new OrderSmsHandler(this);
            }
            smsHandler.handle(this, context, intent);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            receiveLock.release();
        }
    }
}
