/*
 * Fetches a numbered set of pictures into local storage before a ClassDetailFlipper screen uses
 * them, plus eight audio tracks for animated sets. onPreExecuteTarget shows a cancellable progress
 * dialog and creates the target folders. compute then walks every index and downloads only the
 * files that are missing or too small. onPostExecuteTarget either tells the activity its resources
 * are ready or closes it after a cancel. The stopped flag is shared with DownloadCancelListener,
 * and the audio flag switches the path builders from pictures to tracks partway through the loop.
 */
package com.ixranor.task;

import android.app.ProgressDialog;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.http.NetConfig;
import com.ixranor.image.WeakAsyncTask;
import com.ixranor.common.log.Logger;
import com.ixranor.music.app.category.ClassDetailFlipper;
import com.ixranor.utils.webview.DialogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask
  extends WeakAsyncTask
{
  /**
   * Volatile so that a write from the dialog's cancel callback is seen by the running download
   * loop.
   */
  volatile boolean stopped = false;
  /**
   * Once downloadAll sets it to true it stays true, so buildLocalPath and buildRemoteUrl then both
   * produce audio paths.
   */
  private boolean audio = false;
  private String extension;
  private String prefix;
  private ProgressDialog progressDialog = null;
  private int total;
  private int picCount;
  
  public DownloadTask(ClassDetailFlipper paramClassDetailFlipper, String paramString1, String paramString2, int paramInt)
  {
    super(paramClassDetailFlipper);
    this.picCount = paramInt;
    this.extension = paramString2;
    this.prefix = paramString1;
    this.audio = false;
    // animated sets come with 8 extra audio tracks
    if (paramString1.contains("anim")) {
      // For example, prefix "anim_a" with 20 pictures gives a total of 28.
      this.total = (paramInt + 8);
    } else {
      this.total = paramInt;
    }
    paramClassDetailFlipper.initResources(paramString1, paramString2);
  }
  
  private String buildLocalPath(int paramInt)
  {
    if (this.audio) {
      return AppEnvironment.getStorageDir() + "/club/mp3/o" + (paramInt + 1) + ".mp3";
    }
    // Indexes under 10 get a leading zero: with prefix "p" and extension ".jpg", index 3 gives
    // ".../club/pic/p03.jpg" and index 12 gives "p12.jpg"; audio indexes start at o1.mp3 for index
    // 0.
    String str = paramInt < 10 ? "0" + paramInt : String.valueOf(paramInt);
    return AppEnvironment.getStorageDir() + "/club/pic/" + this.prefix + str + this.extension;
  }
  
  private static void downloadFile(String paramString1, String paramString2)
  {
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    BufferedInputStream bufferedStream = null;
    FileOutputStream outputStream = null;
    System.currentTimeMillis();
    try
    {
      File localFile = new File(paramString2);
      if (!localFile.exists()) {
        localFile.createNewFile();
      }
      URL localURL = new URL(paramString1);
      NetConfig.configureProxy();
      connection = (HttpURLConnection)localURL.openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestProperty("Connection", "close");
      connection.connect();
      inputStream = connection.getInputStream();
      int i = connection.getResponseCode();
      // The output stream empties the file before the status is checked, so a status other than
      // 200 that reaches here leaves a zero-length file.
      outputStream = new FileOutputStream(paramString2);
      if (i == 200)
      {
        bufferedStream = new BufferedInputStream(inputStream, 16384);
        byte[] arrayOfByte = new byte[8192];
        int j;
        while ((j = bufferedStream.read(arrayOfByte)) != -1) {
          outputStream.write(arrayOfByte, 0, j);
        }
      }
    }
    catch (IOException localIOException)
    {
      Logger.logError("LoadResource", localIOException.getMessage());
      // Any I/O failure, including getInputStream throwing on an error status, deletes the partial
      // file so the next run fetches it again.
      new File(paramString2).delete();
    }
    finally
    {
      try
      {
        if (inputStream != null) {
          inputStream.close();
        }
        if (bufferedStream != null) {
          bufferedStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
        if (connection != null) {
          connection.disconnect();
        }
      }
      catch (Exception localException) {}
    }
  }
  
  private static boolean isValidFile(String paramString)
  {
    try
    {
      File localFile = new File(paramString);
      // Files of 10240 bytes or less count as missing, so an empty or truncated file is fetched
      // again; an exception also gives false.
      if ((localFile.exists()) && (localFile.length() > 10240L))
      {
        return true;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return false;
  }
  
  private Boolean downloadAll()
  {
    // pictures first, then the audio tracks
    for (int i = 0; (!this.stopped) && (i < this.total); i++)
    {
      // Indexes below picCount are pictures and the rest map to audio track i - picCount; with 20
      // pictures, index 20 is o1.mp3 and index 27 is o8.mp3.
      if (i < this.picCount)
      {
        String str = buildLocalPath(i);
        if ((!isValidFile(str)) || (deleteIfEmpty(str))) {
          downloadFile(buildRemoteUrl(i), str);
        }
      }
      else
      {
        // Every picture comes before any audio index, so no picture path is built with this flag
        // on.
        this.audio = true;
        String str = buildLocalPath(i - this.picCount);
        if (!isValidFile(str)) {
          downloadFile(buildRemoteUrl(i - this.picCount), str);
        }
      }
    }
    // Gives true even when downloads failed or the loop stopped early; the caller reads the
    // outcome from stopped instead.
    return Boolean.valueOf(true);
  }
  
  private String buildRemoteUrl(int paramInt)
  {
    if (this.audio) {
      // The host comes from the music.clubresources.host system property, with a fixed default,
      // and the path after it mirrors the local layout.
      return System.getProperty("music.clubresources.host", "http://club-resources.example/res") + "/club/mp3/o" + (paramInt + 1) + ".mp3";
    }
    String str = paramInt < 10 ? "0" + paramInt : String.valueOf(paramInt);
    return System.getProperty("music.clubresources.host", "http://club-resources.example/res") + "/club/pic/" + this.prefix + str + this.extension;
  }
  
  /**
   * Deletes a zero-length file and reports true; any other case, including an exception, gives
   * false.
   */
  private static boolean deleteIfEmpty(String paramString)
  {
    try
    {
      File localFile = new File(paramString);
      if ((localFile.exists()) && (localFile.length() == 0L))
      {
        localFile.delete();
        return true;
      }
    }
    catch (Exception localException) {}
    return false;
  }
  
  @Override
  protected final Object compute()
  {
    return downloadAll();
  }
  
  @Override
  protected final void onPostExecuteTarget(Object paramObject1, Object paramObject2)
  {
    ClassDetailFlipper localFlipper = (ClassDetailFlipper)paramObject1;
    super.onPostExecuteTarget(localFlipper, (Boolean)paramObject2);
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()) && (localFlipper != null) && (!localFlipper.isFinishing())) {
      DialogUtils.dismissDialog(localFlipper, this.progressDialog);
    }
    // Without a cancel the activity is told its resources are ready; after a cancel it is closed
    // unless the listener's own finish has already put it into its finishing state.
    if (!this.stopped)
    {
      localFlipper.onResourcesReady();
      return;
    }
    if ((localFlipper != null) && (!localFlipper.isFinishing())) {
      localFlipper.finish();
    }
  }
  
  @Override
  protected final void onPreExecuteTarget(Object paramObject)
  {
    ClassDetailFlipper localFlipper = (ClassDetailFlipper)paramObject;
    super.onPreExecuteTarget(localFlipper);
    this.progressDialog = DialogUtils.showProgressDialog(localFlipper, "请稍候", "正在加载数据资源，请稍候...");
    this.progressDialog.setCancelable(true);
    // Cancelling the dialog raises stopped and finishes the activity through
    // DownloadCancelListener.
    this.progressDialog.setOnCancelListener(new DownloadCancelListener(this, localFlipper));
    // Both folders must exist before any download starts, because createNewFile in downloadFile
    // fails when the parent folder is missing.
    File localFile = new File(AppEnvironment.getStorageDir() + "/club/pic");
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    localFile = new File(AppEnvironment.getStorageDir() + "/club/mp3");
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
  }
}
