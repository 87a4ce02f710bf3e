/*
 * Opens MeInviteRecordDetail for one invite entry. It passes the entry's picurl, nick_name,
 * user_id and create_date as the extras icon, name, id and time, and starts it from the adapter's
 * activity.
 */
package com.ixranor.music.app.me;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class InviteDetailClickListener
implements View.OnClickListener
{
  final InviteRecordAdapter adapter;
  private final JsonMap item;

  InviteDetailClickListener(InviteRecordAdapter paramInviteRecordAdapter, JsonMap paramJsonMap)
  {
    this.adapter = paramInviteRecordAdapter;
    this.item = paramJsonMap;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.record, MeInviteRecordDetail.class);
    localIntent.putExtra("icon", this.item.getString("picurl"));
    localIntent.putExtra("name", this.item.getString("nick_name"));
    localIntent.putExtra("id", this.item.getString("user_id"));
    localIntent.putExtra("time", this.item.getString("create_date"));
    this.adapter.record.startActivity(localIntent);
  }
}
