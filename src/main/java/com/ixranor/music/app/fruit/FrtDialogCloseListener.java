/*
 * Closes the FrtDialog on click, returning result code 1 together with the dialog's own launch
 * intent.
 */
package com.ixranor.music.app.fruit;

import android.view.View;

final class FrtDialogCloseListener implements View.OnClickListener
{
    
    final FrtDialog dialog;
    
    FrtDialogCloseListener(FrtDialog frtdialog)
    {
        dialog = frtdialog;
    }
    
    @Override
    public final void onClick(View view)
    {
        dialog.setResult(1, dialog.getIntent());
        dialog.finish();
    }
    
}
