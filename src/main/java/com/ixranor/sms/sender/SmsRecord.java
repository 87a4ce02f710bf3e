/*
 * Message record that seeds its part list with nine SMS column names and keeps the parent's rule
 * that address and date decide equality.
 */
package com.ixranor.sms.sender;

import com.ixranor.a.util.StringUtils;
import com.ixranor.sms.entity.SmsMessage;

public final class SmsRecord
  extends SmsMessage
{
  private long timestamp = 0;
  
  public SmsRecord()
  {
    // Parts keep this order, with address first and person last.
    addPart("address");
    addPart("thread_id");
    addPart("date");
    addPart("subject");
    addPart("body");
    addPart("read");
    addPart("status");
    addPart("type");
    addPart("person");
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    return sameRecord((SmsRecord)paramObject);
  }
  
  @Override
  public final boolean sameRecord(SmsMessage paramSmsMessage)
  {
    return (!StringUtils.isBlank(this.fields.getOrNull("address"))) && (!StringUtils.isBlank(this.fields.getOrNull("date"))) && (this.fields.getString("address").equals(paramSmsMessage.getValue("address"))) && (this.fields.getString("date").equals(paramSmsMessage.getValue("date")));
  }
  
  @Override
  public final String toString()
  {
    // Yields Object's default class-name-and-hash text, since SmsMessage does not override
    // toString.
    return super.toString();
  }
}
