/*
 * Confirm-button handler that starts SubscribeTask with useSecondUrl true, which sends the
 * dialog's jsonData to the update-purchase endpoint.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;
import android.content.Intent;

final class SubscribeClickListener implements DialogInterface.OnClickListener
{
    final GetRightsDialog dialog;
    private final boolean useSubscribe;

    SubscribeClickListener(GetRightsDialog diag)
    {
        dialog = diag;
        useSubscribe = true;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int paramInt)
    {
        if (useSubscribe)
        {
            // SubscribeTask's constructor reads the QQ field and the profile at click time, so the
            // form reflects the current entries.
            new SubscribeTask(dialog,dialog.jsonData,true).execute(new String[] { "" });
        }
        else
        {
            Intent localIntent = new Intent(dialog, MusicMember.class);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            dialog.startActivity(localIntent);
            dialog.finish();
        }

    }
}
