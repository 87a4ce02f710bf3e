/*
 * Directory paths built once, at class load, from the storage root; each path ends with a slash.
 */
package com.ixranor.music.app.schoolarea.download.config;

import com.ixranor.a.device.AppEnvironment;

public final class StoragePaths
{
  public static String appDownloadDir = AppEnvironment.getStorageDir() + "/download/";
  public static String imageDir = AppEnvironment.getStorageDir() + "/image/";
}
