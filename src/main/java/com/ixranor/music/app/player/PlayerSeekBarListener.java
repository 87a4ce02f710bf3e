/*
 * Serves both seek bars of the player screen and tells them apart by view id. One id sets the
 * music-stream volume directly from progress. The other shows the dragged position in
 * currentTimeView while the activity's seeking flag is set, and seeks playback to the final
 * position on release.
 */
package com.ixranor.music.app.player;

import android.widget.SeekBar;

import com.ixranor.music.MusicApp;
import com.ixranor.music.app.player.util.PlayerUtils;

final class PlayerSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PlayerMainActivity activity;

  PlayerSeekBarListener(PlayerMainActivity paramPlayerMainActivity)
  {
    this.activity = paramPlayerMainActivity;
  }

  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // Flag 0 sets the volume with no system UI and no sound.
    if (paramSeekBar.getId() == 2131231726)
      activity.audioManager.setStreamVolume(3, paramInt, 0);
    else if ((paramSeekBar.getId() == 2131231729) && (activity.seeking))
      activity.currentTimeView.setText(PlayerUtils.formatTime(paramInt));
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    if (paramSeekBar.getId() == 2131231729)
    {
      // Set before the first time update so that onProgressChanged starts echoing positions during
      // the drag.
      activity.seeking = true;
      activity.currentTimeView.setText(PlayerUtils.formatTime(paramSeekBar.getProgress()));
    }
  }

  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    // The volume bar needs nothing on release. The progress bar ends seeking and passes its final
    // progress to seekTo.
    if (paramSeekBar.getId() != 2131231726)
      if (paramSeekBar.getId() == 2131231729)
      {
        // Cleared before seekTo so that later progress updates no longer rewrite the time text.
        this.activity.seeking = false;
        ((MusicApp)this.activity.getApplicationContext()).seekTo(paramSeekBar.getProgress());
      }
  }
}
