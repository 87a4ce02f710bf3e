/*
 * Passes every click on the view it is set on to the auto chip-in screen's handleButtonClick,
 * whichever view was clicked.
 */
package com.ixranor.music.app.activities19;

import android.view.View;

final class AutoChipInClickListener implements View.OnClickListener {

    final Active19AutoChipIn autoChipInScreen;

    AutoChipInClickListener(Active19AutoChipIn Active19AutoChipIn) {
        autoChipInScreen = Active19AutoChipIn;
    }

    @Override
    public final void onClick(View view) {
        autoChipInScreen.handleButtonClick();
    }
}
