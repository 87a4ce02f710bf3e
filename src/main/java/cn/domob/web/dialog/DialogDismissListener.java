/*
 * On dismissal, detaches the web view from the dialog's container, then reports onDismissed and,
 * unless the dismissing flag is set, onClosed as well, each only when a callback is present.
 */
package cn.domob.web.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final AdDialog dialog;

    DialogDismissListener(AdDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        this.dialog.container.removeView(this.dialog.webView);
        if (this.dialog.callback != null)
            this.dialog.callback.onDismissed(this.dialog.adInfo);
        if ((!this.dialog.dismissing) && (this.dialog.callback != null))
        	this.dialog.callback.onClosed(this.dialog.adInfo);
    }
}
