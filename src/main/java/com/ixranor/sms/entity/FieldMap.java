/*
 * Maps field names to string values. Its two getters treat missing entries differently: getOrNull
 * gives null and getString gives an empty string, and both treat the literal text "null" or "NULL"
 * as missing.
 */
package com.ixranor.sms.entity;

import com.ixranor.a.util.StringUtils;

import java.util.HashMap;

public final class FieldMap
{
  private HashMap values = null;
  
  public FieldMap()
  {
    this.values = new HashMap();
  }
  
  public final String getOrNull(String paramString)
  {
    String str = null;
    if (this.values != null)
    {
      Object localObject = this.values.get(paramString);
      if (localObject != null)
      {
        String value = localObject.toString();
        // Blank values, as StringUtils.isBlank judges them, also count as missing here but are
        // returned as they are by getString.
        if ((!value.equals("null")) && (!value.equals("NULL")) && (!StringUtils.isBlank(value))) {
          str = value;
        }
      }
    }
    return str;
  }
  
  public final String getString(String paramString)
  {
    if (this.values == null) {
      return "";
    }
    Object localObject = this.values.get(paramString);
    if (localObject == null) {
      return "";
    }
    paramString = localObject.toString();
    if ((paramString.equals("null")) || (paramString.equals("NULL"))) {
      return "";
    }
    return paramString;
  }
  
  public final void putString(String paramString1, String paramString2)
  {
    if (this.values == null) {
      this.values = new HashMap();
    }
    // A later put for the same key replaces the earlier value.
    this.values.put(paramString1, paramString2);
  }
}
