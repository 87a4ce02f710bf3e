/*
 * Swaps the back button's background between pressed and normal images, but only while the
 * dialog's web view can go back. It returns false so the touch is not consumed and the button's
 * normal handling, including clicks, continues.
 */
package cn.domob.web.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class BackButtonTouchListener
    implements View.OnTouchListener
{
    final AdDialog dialog;

    BackButtonTouchListener(AdDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (this.dialog.webView.canGoBack())
        {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; moves and cancels leave the image
            // unchanged.
            if (event.getAction() == 0)
            {
                ImageButton button = this.dialog.backButton;
                AdDialog owner = this.dialog;
                Context context = this.dialog.context;
                button.setBackgroundDrawable(owner.loadDrawable("o_preview_on.png"));
            }
            else if (event.getAction() == 1)
            {
                ImageButton button = this.dialog.backButton;
                AdDialog owner = this.dialog;
                Context context = this.dialog.context;
                button.setBackgroundDrawable(owner.loadDrawable("o_preview.png"));
            }
        }
        return false;
    }
}
