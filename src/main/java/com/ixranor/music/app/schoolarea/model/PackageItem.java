/*
 * Name and URL pair with getters only, so the values set by the two-argument constructor never
 * change.
 */
package com.ixranor.music.app.schoolarea.model;

public final class PackageItem
{
  private String name;
  private String url;

  /**
   * Leaves both fields null, and nothing here can set them later.
   */
  public PackageItem()
  {
  }

  public PackageItem(String paramString1, String paramString2)
  {
    this.name = paramString1;
    this.url = paramString2;
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getUrl()
  {
    return this.url;
  }
}
