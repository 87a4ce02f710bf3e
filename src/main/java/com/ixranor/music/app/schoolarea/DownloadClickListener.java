/*
 * Opens the DownloadClient screen from the school-area banner, but only while the banner reports
 * state 1; clicks in any other state do nothing.
 */
package com.ixranor.music.app.schoolarea;

import android.content.Intent;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {

    final SchoolArea area;

    DownloadClickListener(SchoolArea area) {
        this.area = area;
    }

    @Override
    public final void onClick(View v) {
        if (area.banner.getState() == 1) {

            Intent intent = new Intent(area, DownloadClient.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            area.startActivity(intent);
        }
    }
}
