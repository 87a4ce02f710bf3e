/*
 * Handles the button on a package row by the owning screen's memberMode: mode 1 opens the music
 * list box for this row, mode 2 starts GetRightsDialog with fixed extras plus the row's values,
 * and any other mode does nothing.
 */
package com.ixranor.music.app.memberrights;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

final class PackageClickListener
    implements android.view.View.OnClickListener
{

    final PackageListAdapter adapter;
    private final JsonMap item;

    PackageClickListener(PackageListAdapter packagelistadapter, JsonMap jsonmap)
    {
        adapter = packagelistadapter;
        item = jsonmap;
    }

    @Override
    public final void onClick(View view)
    {
        if(adapter.member.memberMode == 1)
        {
            TransformMember.openMusicListBox(adapter.member, item);
            return;
        }
        if(adapter.member.memberMode == 2)
        {
            Intent intent = new Intent(adapter.member, com.ixranor.music.app.memberrights.GetRightsDialog.class);
            intent.putExtra("title", "SHARE_HYTC");
            intent.putExtra("p_type", 1);
            intent.putExtra("page", 151);
            // The row's values are added after the fixed extras, so the dialog receives the chosen
            // package.
            IntentParams.putParamsToIntent(intent, item);
            adapter.member.startActivity(intent);
            return;
        } else
        {
            return;
        }
    }
}
