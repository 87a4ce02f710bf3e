/*
 * Dialog button handler that opens TransformMember for the member type given at construction: type
 * 1 passes a type extra of 1, type 2 passes 5, and type 3 passes no extra.
 */
package com.ixranor.music.app.memberrights;

import android.content.DialogInterface;
import android.content.Intent;

final class TransformDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RightsItemInfo info;
    private final int memberType;

    TransformDialogClickListener(RightsItemInfo rightsitemInfo, int i)
    {
        info = rightsitemInfo;
        memberType = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Object obj = null;
        if(memberType == 1)
        {
            obj = new Intent(info, com.ixranor.music.app.memberrights.TransformMember.class);
            ((Intent) (obj)).putExtra("type", 1);
        } else
        if(memberType == 2)
        {
            obj = new Intent(info, com.ixranor.music.app.memberrights.TransformMember.class);
            ((Intent) (obj)).putExtra("type", 5);
        } else
        if(memberType == 3)
            obj = new Intent(info, com.ixranor.music.app.memberrights.TransformMember.class);
        // The button index is ignored; only memberType decides the intent.
        info.startActivity(((Intent) (obj)));
    }
}
