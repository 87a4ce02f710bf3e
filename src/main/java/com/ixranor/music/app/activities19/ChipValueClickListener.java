/*
 * Click handler tied to one row and column of the add-mode chip grid. It asks the screen to change
 * that cell's chip value, then shows the row's value from chipValues in the given text view.
 */
package com.ixranor.music.app.activities19;

import android.view.View;
import android.widget.TextView;

final class ChipValueClickListener implements View.OnClickListener {

    final Active19AddMode addModeScreen;
    Integer rowKey;
    TextView valueView;
    Integer colKey;

    public ChipValueClickListener(Active19AddMode Active19AddMode, Integer integer, Integer integer1, TextView textview)
    {
        addModeScreen = Active19AddMode;
        rowKey = integer;
        colKey = integer1;
        valueView = textview;
    }

    @Override
    public final void onClick(View view) {
        addModeScreen.changeChipValue(rowKey, colKey);
        // chipValues is looked up by rowKey only. A missing entry shows as empty text, because
        // appending a null object to a StringBuilder would write the word null.
        valueView.setText((new StringBuilder()).append(addModeScreen.chipValues.get(Integer.valueOf(rowKey.intValue())) == null ? ""
                : addModeScreen.chipValues.get(Integer.valueOf(rowKey.intValue()))).toString());
    }
}
