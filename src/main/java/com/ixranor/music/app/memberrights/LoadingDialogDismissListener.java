/*
 * Click handler that closes the TransformMember popup; the null and isShowing checks make a click
 * with no open popup do nothing.
 */
package com.ixranor.music.app.memberrights;

import android.view.View;

final class LoadingDialogDismissListener
    implements android.view.View.OnClickListener
{

    final TransformMember member;

    LoadingDialogDismissListener(TransformMember transformmember)
    {
        member = transformmember;
    }

    @Override
    public final void onClick(View view)
    {
        if(member.popup != null && member.popup.isShowing())
            member.popup.dismiss();
    }
}
