/*
 * Turns a JSON action string from page script into a Message posted to the activity's uiHandler,
 * so UI work runs on the handler's thread and not on the worker thread that WebJsBridge.startView
 * starts for this task. The action kind comes from 3GType.value and its parameters from
 * 3GData.value. Each recognised kind fills a Bundle with its own keys and sets its own what code;
 * an unrecognised kind sends nothing. A missing required key or bad JSON throws, and the outer
 * catch logs it, so the whole action is dropped.
 */
package com.ixranor.music.app;

import android.os.Bundle;
import android.os.Message;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.music.app.trafficbank.util.AppLogger;

import java.util.Iterator;

import org.json.JSONObject;

final class JsActionTask
  implements Runnable
{
  final WebJsBridge bridge;
  private final String actionJson;

JsActionTask(WebJsBridge paramWebJsBridge, String json)
{
  this.bridge = paramWebJsBridge;
  this.actionJson = json;
}

public final void run()
{
  try
  {
    JSONObject localJSONObject1 = new JSONObject(this.actionJson);
    // getJSONObject throws when 3GType is absent, which ends the task in the outer catch.
    JSONObject localJSONObject2 = localJSONObject1.getJSONObject("3GType");
    if (localJSONObject2 != null)
    {
      String str = localJSONObject2.getString("value");
      if ("go_back".equals(str))
      {
        // go_back finishes the activity and posts what 1 with no Bundle, before any auth check.
        this.bridge.activity.finish();
        this.bridge.activity.uiHandler.sendEmptyMessage(1);
        return;
      }
      Message localMessage = Message.obtain();
      Bundle localBundle = new Bundle();
      JSONObject localJSONObject3 = localJSONObject1.getJSONObject("3GData").getJSONObject("value");
      // This members-only gate runs before every other kind. It posts what 2 with type 1 and
      // stops. A missing auth key throws, so every non-go_back action must carry it.
      if ((localJSONObject3.getBoolean("auth")) && (!AppData.getCurrentUser().getBoolean("isMember")))
      {
        localBundle.putInt("type", 1);
        localMessage.setData(localBundle);
        localMessage.what = 2;
        this.bridge.activity.uiHandler.sendMessage(localMessage);
        return;
      }
      // isRefresh is written for every action that passes the gate and defaults to false, so a
      // previous action's value does not linger.
      if (localJSONObject3.has("isrefresh"))
        this.bridge.activity.isRefresh = localJSONObject3.getBoolean("isrefresh");
      else
        this.bridge.activity.isRefresh = false;
      if ("link".equals(str))
      {
        // A link is posted only when this field holds the string "true"; any other value sends
        // nothing.
        if ("true".equals(localJSONObject3.getString("")))
        {
          if (localJSONObject3.has("OpenURL"))
          {
            String str1 = localJSONObject3.getString("OpenURL");
            if (localJSONObject3.has("ValueData"))
            {
              // append ValueData entries to the URL as a query string
              try
              {
                // Builds key=value pairs from ValueData in the iterator's key order. For example,
                // OpenURL page.html with ValueData {"a":"1","b":"2"} becomes page.html?a=1&b=2.
                StringBuffer localStringBuffer = new StringBuffer();
                JSONObject localJSONObject4 = localJSONObject3.getJSONObject("ValueData");
                Iterator localIterator = localJSONObject4.keys();
                while (localIterator.hasNext())
                {
                  String str2 = (String)localIterator.next();
                  // The separator is added only once the buffer holds a pair, so the first pair
                  // gets no leading &.
                  if (!StringUtils.isBlank(localStringBuffer.toString()))
                    localStringBuffer.append("&");
                  localStringBuffer.append(str2).append("=").append(localJSONObject4.getString(str2));
                }
                // An empty ValueData leaves the buffer empty, so the URL gets no trailing '?'.
                if (!StringUtils.isBlank(localStringBuffer.toString()))
                  str1 = str1 + "?" + localStringBuffer.toString();
              }
              catch (Exception localException1)
              {
                // str1 is only reassigned after every pair is built, so on failure the plain
                // OpenURL is sent.
                AppLogger.writeLog("JSBridge", "");
                localException1.printStackTrace();
              }
            }
            localBundle.putString("url", str1);
          }
          // enableRefresh is put only when it is explicitly false; receivers see a missing key for
          // both true and absent.
          if ((localJSONObject3.has("enableRefresh")) && (!localJSONObject3.getBoolean("enableRefresh")))
            localBundle.putBoolean("enableRefresh", false);
          if (localJSONObject1.has("Title"))
            localBundle.putString("title", localJSONObject1.getJSONObject("Title").getString("value"));
          // ListSeled is read only alongside ListData, and is required in that case.
          if (localJSONObject1.has("ListData"))
          {
            localBundle.putString("listData", localJSONObject1.getJSONObject("ListData").getJSONObject("value").getJSONArray("Data").toString());
            localBundle.putString("listSeled", localJSONObject1.getJSONObject("ListSeled").getString("value"));
          }
          // PageTemplate is required for every link; without it the exception drops the message.
          localBundle.putString("pageTemplate", localJSONObject1.getJSONObject("PageTemplate").getString("value"));
          if (localJSONObject3.has("pageId"))
            localBundle.putString("pageId", localJSONObject3.getString("pageId"));
          localMessage.setData(localBundle);
          localMessage.what = 3;
          this.bridge.activity.uiHandler.sendMessage(localMessage);
        }
      }
      else if ("LinkShare".equals(str))
      {
        // LinkShare needs PageTemplate, OpenURL and share_content; only Title is optional.
        localMessage.what = 13;
        if (localJSONObject1.has("Title"))
          localBundle.putString("title", localJSONObject1.getJSONObject("Title").getString("value"));
        localBundle.putString("pageTemplate", localJSONObject1.getJSONObject("PageTemplate").getString("value"));
        localBundle.putString("url", localJSONObject3.getString("OpenURL"));
        localBundle.putString("share_content", localJSONObject3.getString("share_content"));
        localMessage.setData(localBundle);
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
      else if ("download".equals(str))
      {
        // All seven download keys are required, and isgzdx and uploadType must be integers.
        localBundle.putString("url", localJSONObject3.getString("OpenURL"));
        localBundle.putString("appId", localJSONObject3.getString("appId"));
        localBundle.putString("appDownUrl", localJSONObject3.getString("downurl"));
        localBundle.putString("appName", localJSONObject3.getString("appname"));
        localBundle.putString("fileName", localJSONObject3.getString("fileName"));
        localBundle.putInt("isgzdx", localJSONObject3.getInt("isgzdx"));
        localBundle.putInt("uploadType", localJSONObject3.getInt("uploadType"));
        localMessage.setData(localBundle);
        localMessage.what = 4;
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
      else if ("local".equals(str))
      {
        localBundle.putString("url", localJSONObject3.getString("OpenURL"));
        localMessage.setData(localBundle);
        localMessage.what = 5;
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
      else if ("share".equals(str))
      {
        String str4 = localJSONObject3.getString("FXType");
        // share replaces the activity's shareConfig and posts what 6 with no Bundle, so the
        // handler must read its parameters from shareConfig.
        this.bridge.activity.shareConfig = ShareConfig.findByTitle(str4);
        if (localJSONObject3.has("FriendPhone"))
        {
          String str5 = localJSONObject3.getString("FriendPhone");
          // Keeps the last four characters of FriendPhone: 0123456789 gives 6789. A value shorter
          // than four characters throws after shareConfig has already been replaced.
          String str6 = this.bridge.activity.shareConfig.getString("share_content").replace("#FriendPhone#", str5.substring(-4 + str5.length()));
          this.bridge.activity.shareConfig.put("share_content", str6);
        }
        localMessage.what = 6;
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
      else if ("telephone".equals(str))
      {
        localBundle.putString("tel", localJSONObject3.getString("tel"));
        localMessage.setData(localBundle);
        localMessage.what = 7;
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
      else if ("email".equals(str))
      {
        localBundle.putString("to", localJSONObject3.getString("to"));
        localBundle.putString("cc", localJSONObject3.getString("CC"));
        localBundle.putString("title", localJSONObject3.getString("Title"));
        localBundle.putString("content", localJSONObject3.getString("Content"));
        localMessage.setData(localBundle);
        localMessage.what = 8;
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
      else if ("mesg".equals(str))
      {
        // email, mesg, telephone and browser copy their required fields straight into the Bundle;
        // setting what before setData here makes no difference because nothing is sent until
        // sendMessage.
        localBundle.putString("toNumber", localJSONObject3.getString("ToNumber"));
        localBundle.putString("content", localJSONObject3.getString("Content"));
        localMessage.what = 9;
        localMessage.setData(localBundle);
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
      else if ("browser".equals(str))
      {
        localBundle.putString("url", localJSONObject3.getString("OpenURL"));
        localMessage.setData(localBundle);
        localMessage.what = 10;
        this.bridge.activity.uiHandler.sendMessage(localMessage);
      }
    }
  }
  catch (Exception localException2)
  {
    // Any failure in parsing or building a message ends up here. It is logged, and no message from
    // that point is sent.
    AppLogger.writeLog("JSBridge", localException2.getMessage());
    localException2.printStackTrace();
  }
}
}
