/*
 * On click, asks MeInviteRecord to load its next page.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class InviteRecordClickListener
implements View.OnClickListener
{
  final MeInviteRecord record;

  InviteRecordClickListener(MeInviteRecord paramMeInviteRecord)
  {
    this.record = paramMeInviteRecord;
  }

  public final void onClick(View paramView)
  {
    this.record.loadNextPage();
  }
}
