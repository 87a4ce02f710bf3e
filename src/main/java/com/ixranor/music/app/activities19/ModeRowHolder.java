/*
 * Caches the views of one add-mode grid row, three buttons and two text views, with a reference to
 * its AddModeAdapter.
 */
package com.ixranor.music.app.activities19;

import android.widget.Button;
import android.widget.TextView;

final class ModeRowHolder {

    final AddModeAdapter modeScreen;
    Button firstButton;
    TextView firstView;
    Button secondButton;
    TextView secondView;
    Button thirdButton;

    ModeRowHolder(AddModeAdapter AddModeAdapter) {
        modeScreen = AddModeAdapter;
    }
}
