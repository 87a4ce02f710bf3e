/*
 * Holds the single text view of a BookedDialogAdapter row together with its owning adapter.
 */
package com.ixranor.music.app.memberrights;

import android.widget.TextView;

final class TextHolder
{

    final BookedDialogAdapter owner;
    TextView text;

    TextHolder(BookedDialogAdapter bookeddialogadapter)
    {
        owner = bookeddialogadapter;
    }
}
