/*
 * One-shot receiver for the SMS delivery report requested by SmsOrderTask. It shows a toast on
 * success and then unregisters itself.
 */
package com.ixranor.music.app.memberrights;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsDeliveredReceiver extends BroadcastReceiver
{
    final GetRightsDialog dialog;

    SmsDeliveredReceiver(GetRightsDialog dig)
    {
        dialog = dig;
    }

    @Override
    public final void onReceive(Context ctx, Intent paramIntent)
    {
        // -1 is Activity.RESULT_OK. Any other code is dropped without a toast, but the receiver is
        // still removed.
        if (getResultCode() == -1)
            Toast.makeText(ctx, "信息已送达", 0).show();
        ctx.unregisterReceiver(this);
    }
}
