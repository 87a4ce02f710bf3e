/*
 * Click handler for a package item on TransformMember that first closes the popup if it is
 * showing, then acts on memberMode: mode 1 opens the music list box, mode 2 starts GetRightsDialog
 * with the item's values, and other modes do nothing.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

final class TransformItemClickListener
    implements android.view.View.OnClickListener
{

    final TransformMember member;
    private final JsonMap item;

    TransformItemClickListener(TransformMember transformmember, JsonMap jsonmap)
    {
        member = transformmember;
        item = jsonmap;
    }

    @Override
    public final void onClick(View view)
    {
        if(member.popup != null && member.popup.isShowing())
            member.popup.dismiss();
        if(member.memberMode == 1)
        {
            TransformMember.openMusicListBox(member, item);
            return;
        }
        if(member.memberMode == 2)
        {
            Intent intent = new Intent(member, com.ixranor.music.app.memberrights.GetRightsDialog.class);
            // Unlike the package row button, only the page extra is set here, with no title or
            // p_type.
            intent.putExtra("page", 151);
            IntentParams.putParamsToIntent(intent, item);
            member.startActivity(intent);
            return;
        } else
        {
            return;
        }
    }
}
