/*
 * Routes messages posted to GetRightsDialog's handler: message 39423 closes the screen, and any
 * other message carrying a String opens the order confirmation for it.
 */
package com.ixranor.music.app.memberrights;

import android.os.Handler;
import android.os.Message;

final class RightsHandler extends Handler
{
    final GetRightsDialog dialog;

    RightsHandler(GetRightsDialog dig)
    {
        dialog = dig;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        if (paramMessage.what == 39423)
        {
            dialog.finish();
            return;
        }else
        {
            String str = (String) paramMessage.obj;
            // A message with a null obj is ignored.
            if (str != null)
                dialog.showOrderConfirm(str);
        }

    }
}
