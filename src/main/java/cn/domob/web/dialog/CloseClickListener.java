/*
 * Click listener that closes its owning AdDialog whenever the attached view is clicked.
 */
package cn.domob.web.dialog;

import android.view.View;

final class CloseClickListener
    implements View.OnClickListener
{
    final AdDialog dialog;

    CloseClickListener(AdDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.close();
    }
}
