/*
 * Closes the FrtDialog with result code 1, first putting hitNext=1 on its launch intent, so the
 * returned intent differs from a plain close only by that extra.
 */
package com.ixranor.music.app.fruit;

import android.content.Intent;
import android.view.View;

final class FrtDialogHitNextListener implements View.OnClickListener
{
    
    final FrtDialog dialog;
    
    FrtDialogHitNextListener(FrtDialog dialog2)
    {
        dialog = dialog2;
    }
    
    @Override
    public final void onClick(View view)
    {
        final Intent intent = dialog.getIntent();
        intent.putExtra("hitNext", 1);
        dialog.setResult(1, intent);
        dialog.finish();
    }
    
}
