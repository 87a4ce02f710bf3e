/*
 * Applies the ringtone dialog's choice to a local audio file. The first checked radio among
 * ringtone, alarm, notification and all decides both the MediaStore flags to set and the
 * RingtoneManager type. The file's media row is then updated or inserted, and its URI becomes the
 * system default for that type. A toast reports the outcome before the dialog is closed.
 */
package com.ixranor.music.app.player;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;

import com.ixranor.display.ToastHelper;

final class RingtoneDialogListener
  implements DialogInterface.OnClickListener
{
  final PlayerMainActivity activity;
  private final RadioButton alarmRadio;
  private final RadioButton allRadio;
  private final String filePath;
  private final RadioButton notificationRadio;
  private final RadioButton ringtoneRadio;

  RingtoneDialogListener(PlayerMainActivity paramPlayerMainActivity, RadioButton paramRadioButton1, RadioButton paramRadioButton2, RadioButton paramRadioButton3, RadioButton paramRadioButton4, String paramString)
  {
    this.activity = paramPlayerMainActivity;
    this.ringtoneRadio = paramRadioButton1;
    this.alarmRadio = paramRadioButton2;
    this.notificationRadio = paramRadioButton3;
    this.allRadio = paramRadioButton4;
    this.filePath = paramString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ContentValues localContentValues = new ContentValues();
    // -1 marks "no choice"; each branch replaces it with a RingtoneManager type.
    int i = -1;
    if (this.ringtoneRadio.isChecked())
    {
      localContentValues.put("is_ringtone", Boolean.valueOf(true));
      i = RingtoneManager.TYPE_RINGTONE;
    }
    else if (this.alarmRadio.isChecked())
    {
      localContentValues.put("is_alarm", Boolean.valueOf(true));
      i = RingtoneManager.TYPE_ALARM;
    }
    else if (this.notificationRadio.isChecked())
    {
      localContentValues.put("is_notification", Boolean.valueOf(true));
      i = RingtoneManager.TYPE_NOTIFICATION;
    }
    else if (this.allRadio.isChecked())
    {
      // "All" sets all three flags and uses TYPE_ALL.
      localContentValues.put("is_ringtone", Boolean.valueOf(true));
      localContentValues.put("is_alarm", Boolean.valueOf(true));
      localContentValues.put("is_notification", Boolean.valueOf(true));
      i = RingtoneManager.TYPE_ALL;
    }
    // With nothing checked only a toast is shown, and the method returns before the dialog is
    // closed.
    if (i == -1)
    {
      ToastHelper.showToast(this.activity, "请选择铃声类型");
      return;
    }
    // Rows are matched by their _data column, which holds the file path.
    Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(this.filePath);
    Cursor localCursor = this.activity.getContentResolver().query(uri1, null, "_data=?", new String[] { this.filePath }, null);
    Uri uri2;
    // An existing row is reused: its first column is appended to the content URI and the flags are
    // written onto it, e.g. a first-column value of 42 gives uri1/42. Otherwise a new row with the
    // path and the flags is inserted, and the returned URI is used.
    if ((localCursor.getCount() > 0) && (localCursor.moveToFirst()))
    {
      String str = localCursor.getString(0);
      localCursor.close();
      this.activity.getContentResolver().update(uri1, localContentValues, "_data=?", new String[] { this.filePath });
      uri2 = Uri.withAppendedPath(uri1, str);
    }
    else
    {
      localCursor.close();
      localContentValues.put("_data", this.filePath);
      uri2 = this.activity.getContentResolver().insert(uri1, localContentValues);
    }
    // A failure here shows a failure toast instead of the success one; either way the dialog is
    // closed.
    try
    {
      RingtoneManager.setActualDefaultRingtoneUri(this.activity, i, uri2);
      ToastHelper.showToast(this.activity, "铃声设置成功");
    }
    catch (Exception localException)
    {
      ToastHelper.showToast(this.activity, "铃声设置失败");
    }
    paramDialogInterface.cancel();
    paramDialogInterface.dismiss();
  }
}
