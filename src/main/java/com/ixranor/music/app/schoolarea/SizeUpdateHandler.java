/*
 * Shows a new downloaded-size text on SchoolArea only when it is larger than the one already
 * shown, so the display never goes down.
 */
package com.ixranor.music.app.schoolarea;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ixranor.music.R;

final class SizeUpdateHandler extends Handler {

    final SchoolArea area;

    SizeUpdateHandler(SchoolArea area) {
        this.area = area;
    }

    @Override
    public void handleMessage(Message msg) {
        float newSize = 0f;
        float oldSize = 0f;

        area.statusText = (TextView) area.findViewById(R.id.size_text);

        try {
            String downSize = msg.getData().getString("areadyDownSize").toUpperCase();
            // Stripping M and B turns "1.50 MB" into "1.50 ", which parseFloat accepts.
            downSize = downSize.replace("M", "").replace("B", "");
            newSize = Float.parseFloat(downSize);

            String str = area.statusText.getText().toString().toUpperCase();

            str = str.replace("M", "").replace("B", "");
            oldSize = Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }

        // A failed parse leaves its side at 0: an unreadable new size is never shown, and an
        // unreadable old text is replaced by any positive size.
        if (newSize > oldSize) {
            area.statusText.setText(msg.getData().getString("areadyDownSize"));
        }
    }
}
