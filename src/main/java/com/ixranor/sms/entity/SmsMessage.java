/*
 * A serializable message made of named string fields in a FieldMap plus an ordered list of part
 * strings. Two messages count as the same record when this one has a non-blank address and date
 * and the other message's address and date match them as strings.
 */
package com.ixranor.sms.entity;

import com.ixranor.a.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SmsMessage
  implements Serializable
{
  private String tag;
  protected FieldMap fields = null;
  protected ArrayList parts = null;
  
  public SmsMessage()
  {
    this.fields = new FieldMap();
    this.parts = new ArrayList();
  }
  
  public final void addPart(String paramString)
  {
    this.parts.add(paramString);
  }
  
  public boolean sameRecord(SmsMessage paramSmsMessage)
  {
    // The check is one-sided: a blank address or date on this side gives false even against
    // itself, while address "555" and date "1000" on both sides give true.
    return (!StringUtils.isBlank(this.fields.getOrNull("address"))) && (!StringUtils.isBlank(this.fields.getOrNull("date"))) && (this.fields.getString("address").equals(paramSmsMessage.getValue("address"))) && (this.fields.getString("date").equals(paramSmsMessage.getValue("date")));
  }
  
  public final FieldMap getFields()
  {
    return this.fields;
  }
  
  public final String getValue(String paramString)
  {
    return this.fields.getString(paramString);
  }
  
  public final void setFields(FieldMap paramFieldMap)
  {
    this.fields = paramFieldMap;
  }
  
  public final void setTag(String paramString)
  {
    this.tag = paramString;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    return sameRecord((SmsMessage)paramObject);
  }
}
