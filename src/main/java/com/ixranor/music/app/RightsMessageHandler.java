/*
 * Created by WebJsBridge.getRightsItemInfo with a member type and a rest value. On what 1 it
 * starts a MemberRightsTask with those values plus AppData's imsiNumber and userId. memberType
 * must parse as an int, or handleMessage throws NumberFormatException.
 */
package com.ixranor.music.app;

import android.os.Handler;
import android.os.Message;

import com.ixranor.data.AppData;
import com.ixranor.music.app.trafficbank.util.MemberRightsTask;

final class RightsMessageHandler extends Handler
{
  final WebJsBridge bridge;
  private final String memberType;
  private final String restValue;

RightsMessageHandler(WebJsBridge paramWebJsBridge, String paramString1, String paramString2)
{
  this.bridge = paramWebJsBridge;
  this.memberType = paramString1;
  this.restValue = paramString2;
}

public final void handleMessage(Message message)
{
  super.handleMessage(message);
  int i = message.what;
  if (i == 1)
  {
    new MemberRightsTask(this.bridge.activity.context, AppData.imsiNumber, Integer.parseInt(this.memberType), this.restValue, AppData.userId).execute(new String[] { "" });
  }
}
}
