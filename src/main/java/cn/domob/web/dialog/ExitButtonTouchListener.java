/*
 * Shows the pressed exit image on touch down (action 0) and restores the normal image on touch up
 * (action 1), whatever the web view's state. It returns false so the touch is not consumed and the
 * button's normal click handling still runs.
 */
package cn.domob.web.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class ExitButtonTouchListener
  implements View.OnTouchListener
{
    final AdDialog dialog;

    ExitButtonTouchListener(AdDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == 0)
        {
            ImageButton button = this.dialog.exitButton;
            AdDialog owner = this.dialog;
            Context context = this.dialog.context;
            button.setBackgroundDrawable(owner.loadDrawable("o_exit_on.png"));
        }
        else if (event.getAction() == 1)
        {
            ImageButton button = this.dialog.exitButton;
            AdDialog owner = this.dialog;
            Context context = this.dialog.context;
            button.setBackgroundDrawable(owner.loadDrawable("o_exit.png"));
        }
        return false;
    }
}
