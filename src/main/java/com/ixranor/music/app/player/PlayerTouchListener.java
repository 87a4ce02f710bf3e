/*
 * Turns a tap on the player's fling gallery into a toggle of the control panel, using the
 * activity's touchDownX and touchDownY to remember where the press began.
 */
package com.ixranor.music.app.player;

import android.view.MotionEvent;

import com.ixranor.music.app.player.custom.TouchCallback;

final class PlayerTouchListener
  implements TouchCallback
{
  final PlayerMainActivity activity;

  PlayerTouchListener(PlayerMainActivity paramPlayerMainActivity)
  {
    this.activity = paramPlayerMainActivity;
  }

  public final void onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getAction();
    // Action 0 is ACTION_DOWN and action 1 is ACTION_UP.
    if (i == 0)
    {
      this.activity.touchDownX = paramMotionEvent.getX();
      this.activity.touchDownY = paramMotionEvent.getY();
    }
    else
    {
      // Only an ACTION_UP at exactly the press coordinates counts as a tap. Any movement, even a
      // fraction of a pixel, is ignored, and so is any other action.
      if ((i != 1) || (this.activity.touchDownX != paramMotionEvent.getX()) || (this.activity.touchDownY != paramMotionEvent.getY()))
        return;
      PlayerMainActivity.toggleControlPanel(this.activity);
    }
  }
}
