/*
 * Exposes methods to page script in the activity's WebView through @JavascriptInterface; WebView
 * calls these on its own background thread, not the UI thread. The methods cover key/value storage
 * in the activity's jsb preferences, MessageDao queries serialised to JSON with eight msg_* fields
 * each, navigation and alert dialogs, and startView. startView resets the full player for link and
 * download actions and then hands the JSON to JsActionTask on a new thread. The list queries
 * return "[]" and getNewerMessage returns "{}" when the DAO finds nothing.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.util.Log;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.app.me.MePersonalInfo;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.app.player.entity.MessageEntity;
import com.ixranor.music.app.trafficbank.util.AppLogger;
import com.ixranor.utils.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WebJsBridge
{
  final NewWebviewActivity activity;

WebJsBridge(NewWebviewActivity paramNewWebviewActivity)
{
  this.activity = paramNewWebviewActivity;
}

@android.webkit.JavascriptInterface
public final void closeProgressDialog()
{
}

@android.webkit.JavascriptInterface
public final String getJsbMsg(String paramString)
{
  // Appending "" turns a null key into the literal key "null". A missing key returns an empty
  // string, never null.
  AppLogger.writeLog("JSBridge", "key : " + paramString + " ret value : " + this.activity.getJsbPreferences().getString(paramString + "", ""));
  return this.activity.getJsbPreferences().getString(paramString + "", "");
}

@android.webkit.JavascriptInterface
public final String getMessagesByType(String paramString)
{
  new MessageDao();
  // Each entity becomes one object; status is stringified, so status 0 is sent as "0". A
  // JSONException stops the loop and returns the entries built so far.
  List localList = MessageDao.queryByType(paramString);
  JSONArray localJSONArray = new JSONArray();
  if (localList != null)
  {
    try
    {
      if (localList.size() > 0)
        for (int i = 0; i < localList.size(); i++)
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("msg_id", ((MessageEntity)localList.get(i)).getMsgId());
          localJSONObject.put("msg_type", ((MessageEntity)localList.get(i)).getMsgType());
          localJSONObject.put("msg_statu", ((MessageEntity)localList.get(i)).getStatus() + "");
          localJSONObject.put("msg_content", ((MessageEntity)localList.get(i)).getContent());
          localJSONObject.put("msg_create_time", ((MessageEntity)localList.get(i)).getCreateTime());
          localJSONObject.put("msg_server_id", ((MessageEntity)localList.get(i)).getServerId());
          localJSONObject.put("msg_title", ((MessageEntity)localList.get(i)).getTitle());
          localJSONObject.put("msg_friend_id", ((MessageEntity)localList.get(i)).getFriendId());
          localJSONArray.put(localJSONObject);
        }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  return localJSONArray.toString();
}

@android.webkit.JavascriptInterface
public final String getMessagesByTypeAndFriendId(String paramString1, String paramString2)
{
  new MessageDao();
  // Same serialisation as getMessagesByType, using the list that queryByTypeAndFriend returns for
  // the type and friend id.
  List localList = MessageDao.queryByTypeAndFriend(paramString1, paramString2);
  JSONArray localJSONArray = new JSONArray();
  if (localList != null)
  {
    try
    {
      if (localList.size() > 0)
        for (int i = 0; i < localList.size(); i++)
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("msg_id", ((MessageEntity)localList.get(i)).getMsgId());
          localJSONObject.put("msg_type", ((MessageEntity)localList.get(i)).getMsgType());
          localJSONObject.put("msg_statu", ((MessageEntity)localList.get(i)).getStatus() + "");
          localJSONObject.put("msg_content", ((MessageEntity)localList.get(i)).getContent());
          localJSONObject.put("msg_create_time", ((MessageEntity)localList.get(i)).getCreateTime());
          localJSONObject.put("msg_server_id", ((MessageEntity)localList.get(i)).getServerId());
          localJSONObject.put("msg_title", ((MessageEntity)localList.get(i)).getTitle());
          localJSONObject.put("msg_friend_id", ((MessageEntity)localList.get(i)).getFriendId());
          localJSONArray.put(localJSONObject);
        }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  return localJSONArray.toString();
}

@android.webkit.JavascriptInterface
public final String getMessagesExceptByType(String paramString)
{
  new MessageDao();
  // Same serialisation again, using the list from MessageDao.queryByOtherType.
  List localList = MessageDao.queryByOtherType(paramString);
  JSONArray localJSONArray = new JSONArray();
  if (localList != null)
  {
    try
    {
      if (localList.size() > 0)
        for (int i = 0; i < localList.size(); i++)
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("msg_id", ((MessageEntity)localList.get(i)).getMsgId());
          localJSONObject.put("msg_type", ((MessageEntity)localList.get(i)).getMsgType());
          localJSONObject.put("msg_statu", ((MessageEntity)localList.get(i)).getStatus() + "");
          localJSONObject.put("msg_content", ((MessageEntity)localList.get(i)).getContent());
          localJSONObject.put("msg_create_time", ((MessageEntity)localList.get(i)).getCreateTime());
          localJSONObject.put("msg_server_id", ((MessageEntity)localList.get(i)).getServerId());
          localJSONObject.put("msg_title", ((MessageEntity)localList.get(i)).getTitle());
          localJSONObject.put("msg_friend_id", ((MessageEntity)localList.get(i)).getFriendId());
          localJSONArray.put(localJSONObject);
        }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  return localJSONArray.toString();
}

@android.webkit.JavascriptInterface
public final String getNewerMessage(String paramString1, String paramString2)
{
  new MessageDao();
  // A null from queryLatest leaves the object empty, so script receives "{}".
  MessageEntity localMessageEntity = MessageDao.queryLatest(paramString1, paramString2);
  JSONObject localJSONObject = new JSONObject();
  if (localMessageEntity != null)
  {
    try
    {
      localJSONObject.put("msg_id", localMessageEntity.getMsgId());
      localJSONObject.put("msg_type", localMessageEntity.getMsgType());
      localJSONObject.put("msg_statu", localMessageEntity.getStatus() + "");
      localJSONObject.put("msg_content", localMessageEntity.getContent());
      localJSONObject.put("msg_create_time", localMessageEntity.getCreateTime());
      localJSONObject.put("msg_server_id", localMessageEntity.getServerId());
      localJSONObject.put("msg_title", localMessageEntity.getTitle());
      localJSONObject.put("msg_friend_id", localMessageEntity.getFriendId());
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  return localJSONObject.toString();
}

@android.webkit.JavascriptInterface
public final String getNewerMessages()
{
  new MessageDao();
  ArrayList localArrayList = new ArrayList();
  JSONArray localJSONArray = new JSONArray();
  try
  {
    // At most one entry comes from this query: only its first row is added.
    List localList1 = MessageDao.queryByOtherType("");
    if (localList1 != null)
      if (localList1.size() > 0)
      {
        MessageEntity localMessageEntity = (MessageEntity)localList1.get(0);
        if (localMessageEntity != null)
        {
          JSONObject localJSONObject2 = new JSONObject();
          localJSONObject2.put("msg_id", localMessageEntity.getMsgId());
          localJSONObject2.put("msg_type", localMessageEntity.getMsgType());
          localJSONObject2.put("msg_statu", localMessageEntity.getStatus() + "");
          localJSONObject2.put("msg_content", localMessageEntity.getContent());
          localJSONObject2.put("msg_create_time", localMessageEntity.getCreateTime());
          localJSONObject2.put("msg_server_id", localMessageEntity.getServerId());
          localJSONObject2.put("msg_title", localMessageEntity.getTitle());
          localJSONObject2.put("msg_friend_id", localMessageEntity.getFriendId());
          localJSONArray.put(localJSONObject2);
        }
      }
    List localList2 = MessageDao.queryByType("2");
    if ((localList2 != null) && (localList2.size() > 0))
    {
      // one entry per friend: the latest message of each
      HashSet localHashSet = new HashSet();
      // The set removes duplicate friend ids, so type "2" messages from friends A, A, B, C and C
      // give three entries. Their order follows HashSet iteration and is not stable.
      for (int i = 0; i < localList2.size(); i++)
        localHashSet.add(((MessageEntity)localList2.get(i)).getFriendId());
      Iterator localIterator = localHashSet.iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        // Each friend contributes only the row that queryLatest returns for that friend id, not
        // all of that friend's messages.
        MessageEntity localMessageEntity = MessageDao.queryLatest("", str.toString());
        JSONObject localJSONObject1 = new JSONObject();
        localJSONObject1.put("msg_id", localMessageEntity.getMsgId());
        localJSONObject1.put("msg_type", localMessageEntity.getMsgType());
        localJSONObject1.put("msg_statu", localMessageEntity.getStatus() + "");
        localJSONObject1.put("msg_content", localMessageEntity.getContent());
        localJSONObject1.put("msg_create_time", localMessageEntity.getCreateTime());
        localJSONObject1.put("msg_server_id", localMessageEntity.getServerId());
        localJSONObject1.put("msg_title", localMessageEntity.getTitle());
        localJSONObject1.put("msg_friend_id", localMessageEntity.getFriendId());
        localJSONArray.put(localJSONObject1);
      }
    }
  }
  catch (JSONException localJSONException)
  {
    localJSONException.printStackTrace();
  }
  return localJSONArray.toString();
}

@android.webkit.JavascriptInterface
public final String getPhoneContacts()
{
  return AppData.readContacts(this.activity);
}

@android.webkit.JavascriptInterface
public final void getRightsItemInfo(String paramString1, String paramString2, String paramString3, String paramString4)
{
  Log.i("JSBridge", "" + paramString1 + ",p_rest=" + paramString2 + ",p_type=" + paramString3 + ",m_type=" + paramString4);
  // Either rechargeFlag or musicUser is enough to proceed; otherwise an alert is shown and nothing
  // is queued.
  if ((!AppData.rechargeFlag) && (!AppData.musicUser))
  {
    UiHelper.showAlertDialog(this.activity.context, 1, this.activity.getResources().getString(2131362190), "马上成为会员");
    return;
  }
  // paramString3 becomes the member type and paramString1 the rest value; paramString2 and
  // paramString4 are only logged.
  new RightsMessageHandler(this, paramString3, paramString1).sendEmptyMessage(1);
}

@android.webkit.JavascriptInterface
public final String getUserInfo()
{
  return AppData.buildUserInfoJson();
}

@android.webkit.JavascriptInterface
public final void gotoLocalView(String paramString)
{
  // 1 opens TransformMember, 2 falls out of the switch to open MePersonalInfo, and other numbers
  // do nothing. Non-numeric input throws NumberFormatException back to the caller.
  switch (Integer.parseInt(paramString))
  {
  default:
    return;
  case 1:
    this.activity.startActivity(new Intent(this.activity, TransformMember.class));
    return;
  case 2:
  }
  this.activity.startActivity(new Intent(this.activity, MePersonalInfo.class));
}

@android.webkit.JavascriptInterface
public final void playVideo(String paramString)
{
}

@android.webkit.JavascriptInterface
public final void pupWindow(String paramString1, String paramString2, String paramString3)
{
  // The first argument must be numeric; it is passed to showAlertDialog as an int along with the
  // two text arguments.
  UiHelper.showAlertDialog(this.activity.context, Integer.parseInt(paramString1), paramString2, paramString3);
}

@android.webkit.JavascriptInterface
public final boolean saveJsbMsg(String paramString1, String paramString2)
{
  AppLogger.writeLog("JSBridge", "key : " + paramString1 + "  value : " + paramString2);
  // commit writes synchronously and returns whether the write succeeded, and that result goes back
  // to script.
  return this.activity.getJsbPreferences().edit().putString(paramString1 + "", paramString2).commit();
}

@android.webkit.JavascriptInterface
public final void showProgressDialog()
{
}

@android.webkit.JavascriptInterface
public final void startView(String paramString)
{
  AppLogger.writeLog("JSBridge", "startView : " + paramString);
  try
  {
    JSONObject localJSONObject = new JSONObject(paramString);
    JSONObject localJSONObject1 = localJSONObject.getJSONObject("3GType");
    if (localJSONObject1 != null)
    {
      String str = localJSONObject1.getString("value");
      if ("go_back".equals(str))
      {
        this.activity.finish();
      }
      else if (("link".equals(str)) || ("download".equals(str)))
      {
        // The existing fullPlayer is released before a replacement is created, so only one is held
        // at a time.
        if (this.activity.fullPlayer != null)
        {
          this.activity.fullPlayer.release();
          this.activity.fullPlayer = null;
        }
        this.activity.fullPlayer = UiHelper.createFullPlayer(this.activity.context);
      }
    }
  }
  catch (Exception localException)
  {
    localException.printStackTrace();
  }
  // The task starts even if the parse above failed. It parses the same string, so it fails the
  // same way and logs it.
  new Thread(new JsActionTask(this, paramString)).start();
}

@android.webkit.JavascriptInterface
public final boolean updateMessageStutas(String paramString)
{
  boolean bool = false;
  if (!StringUtils.isBlank(paramString))
  {
    try
    {
      // Spaces are stripped before parsing, so " 12 " becomes 12. Blank, non-numeric or failing
      // input returns false. True means markAsRead returned a count above zero.
      int j = Integer.parseInt(paramString.replace(" ", ""));
      new MessageDao();
      if (MessageDao.markAsRead(j) > 0)
        bool = true;
    }
    catch (Exception localException)
    {
    }
  }
  return bool;
}
}
