/*
 * Handles clicks on the song-list screen by starting playback through the application object.
 * Every click first clears the list adapter's selection when the app reports a zero duration. It
 * then dispatches on the clicked view's id. The play-now button shuffles list type 1, and a second
 * button plays the adapter's current items when the network is up. A third button, when its
 * numeric tag is non-zero, shuffles the list that matches the activity's list type.
 */
package com.ixranor.music.app.player;

import android.view.View;

import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.player.util.PlayerUtils;

final class ListMainClickListener
  implements View.OnClickListener
{
  final ListMainActivity activity;

  ListMainClickListener(ListMainActivity paramListMainActivity)
  {
    this.activity = paramListMainActivity;
  }

  public final void onClick(View paramView)
  {
    // This runs before the id dispatch on every click, whatever view was tapped.
    if (((MusicApp)this.activity.getApplicationContext()).getDurationMs() == 0)
    {
      // {-1, -1} is the same "nothing selected" value the adapter starts with.
      int[] selection = new int[2];
      selection[0] = -1;
      selection[1] = -1;
      this.activity.pager.getAdapter().setSelection(selection);
    }
    if (paramView.getId() == R.id.player_play_now)
    {
      ((MusicApp)this.activity.getApplicationContext()).playShuffled(1, "");
      return;
    }
    if (paramView.getId() == 2131231349)
    {
      // Without a network only a toast is shown and nothing plays.
      if (PlayerUtils.isNetworkAvailable(this.activity))
      {
        ((MusicApp)this.activity.getApplicationContext()).playSourceList("", this.activity.pager.getAdapter().items);
        return;
      }
      this.activity.toast = PlayerUtils.showToast(this.activity.toast, this.activity, "当前网络不可用");
      return;
    }
    // The tag is parsed from its string form, so a non-numeric tag throws NumberFormatException; a
    // tag of 0 makes the click do nothing.
    if ((paramView.getId() == 2131231337) && (Integer.valueOf(paramView.getTag().toString()).intValue() != 0))
    {
      if (this.activity.listType == 1)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(1, "");
        return;
      }
      if (this.activity.listType == 6)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(6, "");
        return;
      }
      if (this.activity.listType == 7)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(7, "");
        return;
      }
      if (this.activity.listType == 9)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(9, "");
        return;
      }
      // Types 22, 33, 44 and 55 map to 2, 3, 4 and 5 and pass listName, e.g. listType 33 calls
      // playShuffled(3, listName). Types 1, 6, 7 and 9 pass through unchanged with an empty name,
      // and any other type does nothing.
      if (this.activity.listType == 22)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(2, this.activity.listName);
        return;
      }
      if (this.activity.listType == 33)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(3, this.activity.listName);
        return;
      }
      if (this.activity.listType == 44)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(4, this.activity.listName);
        return;
      }
      if (this.activity.listType == 55)
      {
        ((MusicApp)this.activity.getApplicationContext()).playShuffled(5, this.activity.listName);
      }
    }
  }
}
