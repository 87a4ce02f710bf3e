package com.ixranor.sms.sender;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.ixranor.a.util.StringUtils;
import com.ixranor.provider.ResolverHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public final class SmsSender
{
  public final void sendSms(Context paramContext, String paramString1, String paramString2)
  {
    // A blank recipient or body sends and stores nothing.
    if ((!StringUtils.isBlank(paramString1)) && (!StringUtils.isBlank(paramString2)))
    {
      Object localObject = new ThreadIdResolver(this);
      HashSet localHashSet = new HashSet(5);
      localHashSet.add(paramString1);
      // The resolver takes a set of recipients; here the set holds only the one address.
      int j = ((ThreadIdResolver)localObject).resolve(paramContext, localHashSet);
      localObject = SmsManager.getDefault();
      ArrayList localArrayList = ((SmsManager)localObject).divideMessage(paramString2);
      Intent localIntent1 = new Intent("SMS_SEND");
      Intent localIntent2 = new Intent("SMS_DELIVERED");
      PendingIntent localPendingIntent1 = PendingIntent.getBroadcast(paramContext, 0, localIntent1, 0);
      PendingIntent localPendingIntent2 = PendingIntent.getBroadcast(paramContext, 0, localIntent2, 0);
      // Only a single-part message gets the SMS_SEND and SMS_DELIVERED broadcasts; the multipart
      // send passes no pending intents.
      if (localArrayList.size() == 1) {
        ((SmsManager)localObject).sendTextMessage(paramString1, null, paramString2, localPendingIntent1, localPendingIntent2);
      } else {
        ((SmsManager)localObject).sendMultipartTextMessage(paramString1, null, localArrayList, null, null);
      }
      // store a copy of the message in the sent box
      localObject = new Date();
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("address", paramString1);
      localContentValues.put("person", "");
      localContentValues.put("protocol", "0");
      localContentValues.put("read", "1");
      localContentValues.put("status", "-1");
      localContentValues.put("body", paramString2);
      // A thread id of zero or less leaves thread_id out of the row.
      if (j > 0) {
        localContentValues.put("thread_id", String.valueOf(j));
      }
      // date is the time of sending in epoch milliseconds.
      localContentValues.put("date", Long.valueOf(((Date)localObject).getTime()));
      ResolverHolder.getResolver().insert(Uri.parse("content://sms/sent"), localContentValues);
    }
  }
}
