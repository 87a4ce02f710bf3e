/*
 * One-shot receiver for the sent-status broadcast of the order SMS. It shows a toast for the
 * outcome and then unregisters itself.
 */
package com.ixranor.music.app.memberrights;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsSentReceiver extends BroadcastReceiver
{
    final GetRightsDialog dialog;

    SmsSentReceiver(GetRightsDialog dig)
    {
        dialog = dig;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        // -1 is Activity.RESULT_OK. Codes 1 to 4 are the SmsManager errors for generic failure,
        // radio off, null PDU and no service, each shown with its number. Any other code is not
        // reported, but the receiver is still removed.
        switch (getResultCode())
        {
        case -1:
            Toast.makeText(paramContext, "信息已发送，请稍后留意短信！", 0).show();
            break;
        case 1:
            Toast.makeText(paramContext, "信息发送失败,信息状态(1)", 0).show();
            break;
        case 2:
            Toast.makeText(paramContext, "信息发送失败,信息状态(2)", 0).show();
            break;
        case 3:
            Toast.makeText(paramContext, "信息发送失败,信息状态(3)", 0).show();
            break;
        case 4:
            Toast.makeText(paramContext, "信息发送失败,信息状态(4)", 0).show();
            break;
        default:
            break;
        }
        paramContext.unregisterReceiver(this);
    }
}
