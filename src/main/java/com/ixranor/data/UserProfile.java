/*
 * Holds a display alias, an avatar URL and a visibility flag. The getters fall back to
 * AppData.userId for a null alias and to an empty string for a null avatar URL.
 */
package com.ixranor.data;

public final class UserProfile
{
  private String alias;
  private String avatarUrl;
  private boolean visible = true;

  public final String getDisplayName()
  {
    String str = this.alias;
    if (str == null) str = AppData.userId;
    return str;
  }

  public final void setAlias(String paramString)
  {
    this.alias = paramString;
  }

  public final void setVisible(boolean paramBoolean)
  {
    this.visible = paramBoolean;
  }

  public final String getAvatarUrl()
  {
    String str = this.avatarUrl;
    if (str == null) str = "";
    return str;
  }

  public final void setAvatarUrl(String paramString)
  {
    this.avatarUrl = paramString;
  }
}
